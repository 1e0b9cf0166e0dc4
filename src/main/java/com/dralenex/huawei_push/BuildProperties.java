package com.dralenex.huawei_push;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The system's build properties, read from build.prop in the system directory.
 */
public class BuildProperties {
    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    /** Throws IOException where the properties can't be read. */
    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public boolean containsKey(Object key) {
        return properties.containsKey(key);
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }
}
