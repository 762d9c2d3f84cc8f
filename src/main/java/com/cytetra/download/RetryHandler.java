/*
 * Decides whether Apache HttpClient should re-run a request that failed with an IOException. A
 * lost response is retried and an SSL handshake failure never is. Other failures are retried only
 * when the request carries no entity body, and all retries stop after the third attempt.
 */
package com.cytetra.download;

import android.util.Log;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {  
	/**
	 * 判断请求失败后是否重试。
	 */
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		Log.e("TIMES","time:"+executionCount);
		// executionCount counts the attempts made so far. Counts 1 and 2 may retry, so there are
		// at most three executions.
		if (executionCount >= 3) {    
			// 如果连接次数超过了最大值则不再重试连接    
			return false;
		}    
		if (exception instanceof NoHttpResponseException){    
			// 如果服务器丢掉了连接，那么就重试 
			return true;
		}    
		if (exception instanceof SSLHandshakeException) {    
			// 不要重试SSL握手异常    
			return false;
		}    
		// The original request is read from the execution context, so requests with a body, such
		// as POST, are never sent twice.
		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);    
		boolean enclosesEntity = (request instanceof HttpEntityEnclosingRequest);    
		if (!enclosesEntity) {    
			// 如果请求被认为是幂等的，那么就重试 
			return true;
		}    
		return false;  
	}  
}
