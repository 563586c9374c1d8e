package com.pellavio.services.upload;

/**
 * Shared constants of the app's background services; the services declare their own status
 * codes and broadcast keys beside it.
 */
public interface ServiceConstants {
}
