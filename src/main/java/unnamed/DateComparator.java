/*
 * Sorts records by the first UTF string in each, lowercased, comparing the strings character by
 * character and mapping the sign of the result to PRECEDES, FOLLOWS or EQUIVALENT.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders records by their first stored string, ignoring case.
 */
final class DateComparator implements RecordComparator
{
  private DataInputStream in;

  DateComparator(ScoreStore store)
  {
  }

  
  public final int compare(byte[] rec0, byte[] rec1)
  {
    String date0=readDate(rec0);
    String date1=readDate(rec1);
    int result=date0.compareTo(date1);
    if (result < 0) {
      return RecordComparator.PRECEDES;
    } else if (result > 0) {
      return RecordComparator.FOLLOWS;
    } else {
      return RecordComparator.EQUIVALENT;
    }
  }

  private String readDate(byte[] record)
  {
    String date=null;
    in=new DataInputStream(new ByteArrayInputStream(record));
    try {
      // Lowercasing makes "ABD" and "abd" compare as EQUIVALENT.
      date=in.readUTF().toLowerCase();
    }
    catch(IOException e) {
      e.printStackTrace();
    }
    return date;
  }
}
