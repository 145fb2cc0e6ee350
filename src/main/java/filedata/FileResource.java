/*
 * Resource holding a non-null File, which get returns unchanged; its size always counts as 1 and
 * recycle does nothing.
 */
package filedata;

import java.io.File;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public final class FileResource implements Resource<File>
{
    public final File file;

    public FileResource(final File file) {
        // checkNotNull throws NullPointerException when the file is null.
        this.file = Preconditions.checkNotNull(file);
    }

    @Override
    public Class<File> getResourceClass() {
        // This is the runtime class, which may be a subclass of File.
        return (Class<File>)this.file.getClass();
    }

    @Override
    public File get() {
        return this.file;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
