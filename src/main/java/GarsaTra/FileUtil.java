package GarsaTra;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

class FileUtil {
    // mode 1: the file must not exist yet; any other mode creates or replaces it (or appends to it)
    public static void writeText(Charset charset, String text, String path, int mode, boolean append) throws Exception {
        // CREATE_NEW makes the write fail when the file already exists; CREATE opens an existing
        // file.
        StandardOpenOption open = mode == 1 ? StandardOpenOption.CREATE_NEW : StandardOpenOption.CREATE;
        // Without append an existing file is truncated first, so none of its old content remains.
        Files.write(Paths.get(path), text.getBytes(charset), open, StandardOpenOption.WRITE,
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }
}
