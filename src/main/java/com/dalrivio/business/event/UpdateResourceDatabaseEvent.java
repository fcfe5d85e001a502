package com.dalrivio.business.event;

/**
 * Posted on the EventBus when the stored list of downloaded resources changed, so screens can
 * check again which pro resources are in use.
 */
public class UpdateResourceDatabaseEvent {
}
