/*
 * While the game reports running, each timer run counts the time left down by one, advances the
 * tick counter and, when the tick is a multiple of ten from 10 to 140, turns on an extra if none
 * is active.
 */
package GUI;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {

    private final ToothGameCanvas game;

    GameTickTask(ToothGameCanvas game) {
        this.game = game;
    }

    public final void run() {
        if (ToothGameCanvas.isRunning(game)) {
            ToothGameCanvas.decrementTimeLeft(game);
            ToothGameCanvas.nextTick(game);
            for (int i = 1; i < 15; i++) {
                if (ToothGameCanvas.getTick(game) == (i * 10)) {
                    if (!ToothGameCanvas.isExtraActive(game)) {
                        ToothGameCanvas.activateExtra(game);
                        break;
                    }
                }
            }
        }
    }
}
