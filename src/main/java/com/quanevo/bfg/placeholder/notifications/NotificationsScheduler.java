package com.quanevo.bfg.placeholder.notifications;

import com.quanevo.bfg.placeholder.billing.ActivityObserver;

/**
 * Observes the activity's lifecycle for local notifications; the game schedules none yet.
 */
public class NotificationsScheduler extends ActivityObserver {
}
