/*
 * Fan-out point for activity lifecycle calls. The activity calls one method here, and each
 * registered ActivityObserver, such as a Billing or a NotificationsScheduler, gets the same call
 * with the same arguments. Observers can be added but never removed.
 */
package com.quanevo.bfg.placeholder.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Passes each lifecycle call of the activity to every observer, in the order they were added.
 */
public class ActivityObservable {
    /**
     * Kept in insertion order; adding the same observer twice makes it receive every call twice.
     */
    private final ArrayList<ActivityObserver> m_vObservers = new ArrayList<>();

    public ActivityObservable(Activity activity) {
    }

    /**
     * Must not be called from inside an observer's callback: the for-each loops iterate this
     * ArrayList, and changing it during iteration throws ConcurrentModificationException.
     */
    public void addObserver(ActivityObserver observer) {
        m_vObservers.add(observer);
    }

    public void onCreate() {
        for (ActivityObserver observer : m_vObservers) observer.onCreate();
    }

    public void onStart() {
        for (ActivityObserver observer : m_vObservers) observer.onStart();
    }

    public void onPause() {
        for (ActivityObserver observer : m_vObservers) observer.onPause();
    }

    public void onResume() {
        for (ActivityObserver observer : m_vObservers) observer.onResume();
    }

    public void onStop() {
        for (ActivityObserver observer : m_vObservers) observer.onStop();
    }

    public void onDestroy() {
        for (ActivityObserver observer : m_vObservers) observer.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (ActivityObserver observer : m_vObservers) observer.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityObserver observer : m_vObservers) observer.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityObserver observer : m_vObservers) observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        for (ActivityObserver observer : m_vObservers) observer.onBackPressed();
    }
}
