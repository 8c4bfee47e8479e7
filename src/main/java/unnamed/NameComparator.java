package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders records by their first stored string, ignoring case.
 */
final class NameComparator implements RecordComparator
{
  private DataInputStream in;

  NameComparator(ScoreStore store)
  {
  }

  
  /**
   * Compares the first UTF string of each record after lowercasing. In ScoreStore records, that
   * string is the date.
   */
  public final int compare(byte[] rec0, byte[] rec1)
  {
    String name0=readName(rec0);
    String name1=readName(rec1);
    int result=name0.compareTo(name1);
    if (result < 0) {
      return RecordComparator.PRECEDES;
    } else if (result > 0) {
      return RecordComparator.FOLLOWS;
    } else {
      return RecordComparator.EQUIVALENT;
    }
  }

  private String readName(byte[] record)
  {
    String name=null;
    // Each call builds a fresh stream over its own record.
    in=new DataInputStream(new ByteArrayInputStream(record));
    try {
      name=in.readUTF().toLowerCase();
    }
    catch(IOException e) {
      e.printStackTrace();
    }
    return name;
  }
}
