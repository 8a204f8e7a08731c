/* Stand-in for Paper (io.paperdb), which no registry here serves: a small key-value store that
 * keeps each key's value in its own file under the app's files dir, written with Java
 * serialization. */
package io.paperdb;

import android.content.Context;
import java.io.File;

public class Paper {
    private static File dir;

    private Paper() {}

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book() {
        return new Book(dir);
    }
}
