import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's record store: each record is one String. Errors are printed and leave the store
 * closed or the list empty.
 */
public class ScoreStore {

    private RecordStore store;

    /** Opens the named store, creating it when it does not exist. */
    public void open(String name) {
        try {
            this.store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            this.store = null;
        }
    }

    /** Returns the records of the open store as Strings, oldest first; empty, never null. */
    public Vector readAll() {
        Vector records = new Vector();
        if (this.store == null) {
            return records;
        }
        try {
            int next = this.store.getNextRecordID();
            // RMS record IDs start at 1 and are never reused, so the IDs below getNextRecordID
            // cover every record added; a deleted one throws InvalidRecordIDException and is
            // skipped.
            for (int id = 1; id < next; id++) {
                try {
                    // new String(byte[]) uses the platform default encoding, the same one getBytes
                    // uses in write.
                    records.addElement(new String(this.store.getRecord(id)));
                } catch (InvalidRecordIDException deleted) {
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return records;
    }

    /** Appends one record to the open store. */
    public void write(String record) {
        if (this.store == null) {
            return;
        }
        try {
            byte[] data = record.getBytes();
            this.store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (this.store == null) {
            return;
        }
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        this.store = null;
    }

    /** Deletes the named store; a store that does not exist is left as it is. */
    public void deleteStore(String name) {
        // deleteRecordStore fails while this MIDlet still has the store open, so it is closed
        // first.
        close();
        try {
            // A store that was never created throws here, and is ignored like any other error.
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
        }
    }
}
