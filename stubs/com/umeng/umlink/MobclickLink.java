// Small working replacement for Umeng U-Link (com.umeng.umlink), which no registry here serves:
// it reads a link's path and query itself, and looks for a link on the clipboard at install.
package com.umeng.umlink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        listener.onLink(uri.getPath() == null ? "" : uri.getPath(), params);
    }

    /** No channel parameters without Umeng's server; a link copied to the clipboard comes back as the uri. */
    public static void getInstallParams(Context context, boolean isInstalled, UMLinkListener listener) {
        Uri uri = Uri.EMPTY;
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            Uri copied = Uri.parse(clip.getItemAt(0).getText().toString().trim());
            if (copied.isHierarchical() && copied.getHost() != null) {
                uri = copied;
            }
        }
        listener.onInstall(new HashMap<String, String>(), uri);
    }
}
