/*
 * Glide-style decoder that turns a File into a resource wrapping that same File without reading
 * it. It accepts every file and ignores the requested width, height and options.
 */
package filedata;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import app.transform.Options;
import app.transform.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class FileLoader implements ResourceDecoder<File, File>
{
    @Override
    public Resource decode(@NonNull final File file, final int width, final int height, @NonNull final Options options) throws IOException {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) throws IOException {
        return true;
    }
}
