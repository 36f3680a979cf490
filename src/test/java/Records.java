import javax.microedition.rms.RecordStore;

/** Reads the record the game saved in the store "t.dat", as Egg.load does. */
final class Records {
    static int[] load() throws Exception {
        RecordStore store = RecordStore.openRecordStore("t.dat", false);
        byte[] bytes = store.getRecord(1);
        store.closeRecordStore();
        int[] data = new int[bytes.length / 4];
        for (int i = 0; i < data.length; i++) {
            data[i] = bytes[i * 4] & 255 | (bytes[i * 4 + 1] & 255) << 8 | (bytes[i * 4 + 2] & 255) << 16 | bytes[i * 4 + 3] << 24;
        }
        return data;
    }
}
