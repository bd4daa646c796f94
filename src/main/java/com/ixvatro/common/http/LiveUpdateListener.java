/*
 * Callback for content that changes after delivery, with its source and new content.
 */
package com.ixvatro.common.http;

public interface LiveUpdateListener
{
	public void onContentUpdate(Object source, Object newContent);
}
