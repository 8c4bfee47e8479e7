/*
 * Wraps a record enumeration so that each nextElement() call turns the next record id into a
 * ScoreEntry through the store's loadEntry; it returns null when the id cannot be read.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

/**
 * A custom enumeration type to enumerate through score entries only.
 */
final class ScoreEnumeration implements Enumeration
{
  private final ScoreStore store;
  private RecordEnumeration recordEnum;

  public ScoreEnumeration(ScoreStore store, RecordEnumeration renum)
  {
    this.store=store;
    this.recordEnum=renum;
  }

 
  public final boolean hasMoreElements()
  {
    return recordEnum.hasNextElement();
  }

 
  public final Object nextElement()
  {
    int id;
    try {
      id=recordEnum.nextRecordId();
    }
    catch(RecordStoreException rse) {
      rse.printStackTrace();
      return null;
    }
    return store.loadEntry(id);
  }
}
