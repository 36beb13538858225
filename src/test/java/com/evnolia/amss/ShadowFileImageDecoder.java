package com.evnolia.amss;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Host shim: Robolectric's ImageDecoder can't open a file descriptor, which is how a file:// image (a camera photo
 * shown with setImageURI) reaches it; in its legacy graphics mode it decodes streams, so this reads the file as one.
 */
@Implements(value = ImageDecoder.class, minSdk = 31)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
