package app.vpn.support;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;


public abstract class AtomicFileWriter {
    // Writes into a temporary file first, then moves it over the target in one step.
    public static void write(File directory, String content, String fileName) {
        // The temporary file sits in the same directory because an atomic move cannot cross file
        // stores.
        String tmpName = fileName.concat(".tmp");
        File tmpFile = new File(directory, tmpName);
        kotlin.io.FilesKt.writeText(tmpFile, content, kotlin.text.Charsets.UTF_8);
        File targetFile = new File(directory, fileName);
        try {
            // If the move cannot be atomic, this throws rather than falling back to a copy.
            Files.move(tmpFile.toPath(), targetFile.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Removes the leftover temporary file before the IOException is rethrown unchecked.
            tmpFile.delete();
            throw AtomicFileWriter.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
