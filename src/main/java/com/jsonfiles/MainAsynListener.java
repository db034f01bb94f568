package com.jsonfiles;

/**
 * Receives the reply of a MainAsyncTask on the main thread. The code is the one the caller gave
 * the task, so one listener can tell its requests apart.
 */
public interface MainAsynListener<T> {

	void onPostSuccess(T result, int code, boolean isSuccess);

	void onPostError(int code, int errorCode);
}
