package unnamed;

import java.util.Calendar;

/**
 * A score entry holds the points of a game, the id of the record it was loaded from and the date
 * it was created.
 */
public final class ScoreEntry
{
  private String date;
  private int points;
  private int recordId;

 
  /**
   * Fields keep their defaults until ScoreStore fills them while loading.
   */
  public ScoreEntry()
  {
  }

 
  public ScoreEntry(int points)
  {
    Calendar cal=Calendar.getInstance();
    this.points=points;
    // The date is day/month/year without zero padding. Calendar months start at 0, hence the +1.
    date=new String(cal.get(Calendar.DATE)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.YEAR));
  }

 
  public final int getRecordId()
  {
    return recordId;
  }

 
  public final void setRecordId(int recordId)
  {
    this.recordId=recordId;
  }


 
  public final String getDate()
  {
    return date;
  }

 
  public final void setDate(String date)
  {
    this.date=date;
  }
  
  public final int getPoints()
  {
    return points;
  }

 
  public final void setPoints(int points)
  {
    this.points=points;
  }
}
