/*
 * The type parameter is the BaseCallback model that the answer carries, so one interface serves
 * every answer, whether it has one result or a list.
 */
package com.dallevex.berry.client.customui;

import com.dallevex.berry.common.framework.BaseCallback;

import java.util.List;

/**
 * The answer to a request of the game: a status (0 for success) with one result or a list.
 */
public interface CustomUICallback<T extends BaseCallback> {
    void onResultCallback(int status, T result);

    void onResultListCallback(int status, List<T> results);
}
