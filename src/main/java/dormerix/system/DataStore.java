/*
 * Wraps an RMS record store as a single record of bytes. openForReading reads record 1 into an
 * in-memory input stream and closes the store at once, while openForWriting collects writes in a
 * byte buffer that close() then stores as record 1. Each store is made by one of the two factories
 * and so has only an input or only an output stream. Failures are absorbed: reading gives null,
 * and writing is only logged.
 */
package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import dormerix.util.Log;

/** A named record store holding one record, read or written as a stream. */
public final class DataStore {

    private final String name;
    private DataInputStream input = null;
    private ByteArrayOutputStream bytes = null;
    private DataOutputStream output = null;

    private DataStore(String name) {
        this.name = name;
    }

    /** The stored record of name, or null when nothing is stored. */
    public static DataStore openForReading(String name) {
        try {
            // Passing false creates no store, so a missing store throws and ends in the catch,
            // which returns null.
            RecordStore records = RecordStore.openRecordStore(name, false);
            try {
                DataStore store = new DataStore(name);
                // The whole record is read into memory here, so the stream stays readable after
                // the store is closed below.
                store.input = new DataInputStream(new ByteArrayInputStream(records.getRecord(1)));
                return store;
            } finally {
                records.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static DataStore openForWriting(String name) {
        DataStore store = new DataStore(name);
        store.bytes = new ByteArrayOutputStream();
        store.output = new DataOutputStream(store.bytes);
        return store;
    }

    public DataInputStream getInputStream() {
        return input;
    }

    public DataOutputStream getOutputStream() {
        return output;
    }

    /** Stores what was written. */
    public void close() {
        // A store opened for reading has no output, so close() on it does nothing.
        if (output == null) {
            return;
        }
        try {
            byte[] data = bytes.toByteArray();
            RecordStore records = RecordStore.openRecordStore(name, true);
            try {
                // An empty store gets the record added as record 1; otherwise record 1 is
                // overwritten, so the store keeps one record.
                if (records.getNumRecords() == 0) {
                    records.addRecord(data, 0, data.length);
                } else {
                    records.setRecord(1, data, 0, data.length);
                }
            } finally {
                records.closeRecordStore();
            }
        } catch (Exception e) {
            // On failure the written bytes are lost and the caller is not told.
            Log.log(16, "Store " + name + " writing error!!!");
        }
    }
}
