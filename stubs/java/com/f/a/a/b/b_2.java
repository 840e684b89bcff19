package com.f.a.a.b;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Response;

/**
 * Part of the com.f.a.a stand-in: a callback that saves a download as dir/name and hands on the
 * file.
 */
public abstract class b_2 extends Callback<File> {

    private final String dir;
    private final String name;

    public b_2(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    @Override
    public File b(Response response, int id) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.copy(response.body().byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
