package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Implements high scores storage using Java record stores. Inside each record store,
 * data is stored Big-Endian order.
 */
public final class ScoreStore
{
  private RecordStore recordStore;

  /**
   * Single shared instance. The record store is opened once, when the class loads.
   */
  private static final ScoreStore instance = new ScoreStore();

  private ScoreStore()
  {
    try {
      // The true flag creates the store if it does not exist. If opening fails, recordStore stays
      // null.
      recordStore = RecordStore.openRecordStore("SCORE",true);
    }
    catch(RecordStoreException rse) {
      rse.printStackTrace();
    }
  }

 
  public static ScoreStore getInstance()
  {
    return instance;
  }

  public final ScoreEntry loadEntry(int index)
  {
    DataInputStream in=null;
    ScoreEntry entry=new ScoreEntry();
    try {
      byte[] rdata=recordStore.getRecord(index);
      in=new DataInputStream(new ByteArrayInputStream(rdata));
    }
    catch(RecordStoreException rse) {
      rse.printStackTrace();
    }
    entry.setRecordId(index);
    entry.setDate(readString(in));
    try {
      // Missing or non-numeric points leave the default of 0.
      entry.setPoints(Integer.parseInt(readString(in)));
    }
    catch(NumberFormatException nfe) {
      nfe.printStackTrace();
    }
    return entry;
  }

 
  public final void saveEntry(ScoreEntry entry, int index)
  {
    ByteArrayOutputStream bout=new ByteArrayOutputStream();
    DataOutputStream dout=new DataOutputStream(bout);

    // A record holds three UTF strings in this order: date, points as decimal text, then "0".
    writeString(entry.getDate(),dout);
    writeString(entry.getPoints()+"",dout);
    writeString("0",dout);
    byte[] bytes=bout.toByteArray();
    try {
      // A negative index appends a new record. Any other value overwrites the record with that ID.
      if (index < 0) {
        recordStore.addRecord(bytes,0,bytes.length);
        System.out.println("New rec");
      } 
      else {
        recordStore.setRecord(index,bytes,0,bytes.length);
      }
    }
    catch(RecordStoreException rse) {
      rse.printStackTrace();
    }
  }

 
  public final Enumeration enumerateEntries()
  {
    ScoreEnumeration senum=null;
    try {
      // A null filter takes every record. The order comes from DateComparator, and later changes
      // to the store are not reflected.
      RecordEnumeration renum=recordStore.enumerateRecords(null,new DateComparator(this),false);
      senum=new ScoreEnumeration(this,renum);
    }
    catch(RecordStoreNotOpenException rsnoe) {
      rsnoe.printStackTrace();
    }
    return senum;
  }

 
  private static String readString(DataInputStream in)
  {
    try {
      String str=in.readUTF();
      // An empty string reads back as null, mirroring writeString, which stores null as "".
      return str.equals("")?null:str;
    }
    catch(IOException ioe) {
      return null;
    }
  }

  private static void writeString(String str, DataOutputStream out)
  {
    if (str == null)
      str="";
    try {
      out.writeUTF(str);
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
    }
  }
}
