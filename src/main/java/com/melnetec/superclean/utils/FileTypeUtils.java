/*
 * Classifies a path as audio by the text after its last dot, compared in lowercase against a fixed
 * set.
 */
package com.melnetec.superclean.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FileTypeUtils {

    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "amr", "mp3", "wav", "aac", "m4a", "ogg", "silk", "flac", "wma"));

    /** By the file's extension, in any case. */
    public static boolean isAudioFile(String path) {
        int dot = path.lastIndexOf('.');
        // Without a dot the result is false. A name ending in a dot gives an empty extension,
        // which is not in the set.
        return dot >= 0 && AUDIO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
