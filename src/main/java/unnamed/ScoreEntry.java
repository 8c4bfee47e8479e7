package unnamed;

import java.util.Calendar;

/**
 * A score entry holds a score, an id and the date it was created.
 */
public final class ScoreEntry
{
  private String date;
  private int id;
  private int score;

 
  /**
   * Fields keep their defaults until ScoreStore fills them while loading.
   */
  public ScoreEntry()
  {
  }

 
  public ScoreEntry(int id)
  {
    Calendar cal=Calendar.getInstance();
    this.id=id;
    // The date is day/month/year without zero padding. Calendar months start at 0, hence the +1.
    date=new String(cal.get(Calendar.DATE)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.YEAR));
  }

 
  public final int getScore()
  {
    return score;
  }

 
  public final void setScore(int score)
  {
    this.score=score;
  }


 
  public final String getDate()
  {
    return date;
  }

 
  public final void setDate(String date)
  {
    this.date=date;
  }
  
  public final int getId()
  {
    return id;
  }

 
  public final void setId(int id)
  {
    this.id=id;
  }
}
