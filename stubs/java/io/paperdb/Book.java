/* Stand-in for Paper (io.paperdb), which no registry here serves: a small key-value store that
 * keeps each key's value in its own file under the app's files dir, written with Java
 * serialization. */
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Book {
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    /** The stored value, or defaultValue when the key was never written. */
    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        File file = new File(dir, key + ".pt");
        if (!file.exists()) return defaultValue;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new PaperDbException("Couldn't read key " + key, e);
        }
    }

    public <T> Book write(String key, T value) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key + ".pt")))) {
            // Java serialization, so every stored value must implement Serializable; real Paper
            // writes with Kryo and has no such need.
            out.writeObject(value);
        } catch (IOException e) {
            throw new PaperDbException("Couldn't write key " + key, e);
        }
        return this;
    }
}
