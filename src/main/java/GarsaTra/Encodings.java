/*
 * Names UTF-8 as the shared default charset constant.
 */
package GarsaTra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class Encodings {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
