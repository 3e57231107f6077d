package com.nd.hilauncherdev.app;

import android.content.ComponentName;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URISyntaxException;

/**
 * An app or shortcut that can travel in an intent's extras or a bundle: its type, title and the
 * intent that starts it (kept as its URI). Two are equal when their intents start the same thing.
 */
public class SerializableAppInfo extends ShortcutInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public SerializableAppInfo() {
    }

    public SerializableAppInfo(ShortcutInfo info) {
        super(info);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(itemType);
        out.writeObject(title == null ? null : title.toString());
        out.writeObject(intent == null ? null : intent.toUri(0));
        out.writeObject(packageName);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        itemType = in.readInt();
        title = (String) in.readObject();
        String uri = (String) in.readObject();
        packageName = (String) in.readObject();
        if (uri != null) {
            try {
                intent = Intent.parseUri(uri, 0);
                componentName = intent.getComponent();
            } catch (URISyntaxException e) {
                intent = null;
            }
        }
    }

    private String key() {
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        return component != null ? component.flattenToString() : intent.toUri(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SerializableAppInfo)) {
            return false;
        }
        String key = key();
        return key != null && key.equals(((SerializableAppInfo) o).key());
    }

    @Override
    public int hashCode() {
        String key = key();
        return key == null ? 0 : key.hashCode();
    }
}
