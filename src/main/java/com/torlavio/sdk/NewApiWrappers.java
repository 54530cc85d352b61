/*
 * Holds single-call helpers for platform classes that newer Android releases added, along with two
 * empty methods. None of them keeps state, and each returns exactly what the platform constructor
 * builds or stores the value it is given.
 */
package com.torlavio.sdk;

import android.app.Notification;
import android.media.session.MediaSessionManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.util.Map;

/**
 * Static one-call wrappers that construct or set platform types absent on older Android levels, so
 * each call needs a level check at its caller.
 */
public final class NewApiWrappers {
    /**
     * Empty; calling it has no effect.
     */
    public static void noOp() {
    }

    public static void noOpSecond() {
    }

    public static Notification.DecoratedMediaCustomViewStyle newDecoratedMediaCustomViewStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * packageName, pid and uid go to the platform constructor in that order, unchanged.
     */
    public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * The raw Map reaches the constructor unchecked, so its entries must already be regions mapped
     * to lists of nodes, as the platform class defines them.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * Returns the exception without throwing it.
     */
    public static FileSystemException newFileSystemException(String file) {
        // The file string becomes the exception's file, which getFile returns;
        // FileSystemLoopException below is a subclass built the same way.
        return new FileSystemException(file);
    }

    public static FileSystemLoopException newFileSystemLoopException(String file) {
        return new FileSystemLoopException(file);
    }

    public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
        // Stores the array reference itself. Later changes to the array are seen through info.
        info.contentMimeTypes = contentMimeTypes;
    }
}
