/*
 * Callback that receives a task's result in onPostExecute.
 */
package com.pellavio.utils;

public interface ITaskCallBack <Result>{
	public void onPostExecute(Result object); 
}
