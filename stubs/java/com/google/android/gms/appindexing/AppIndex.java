// Stand-in for App Indexing's AppIndex: the API handed to GoogleApiClient.Builder.addApi; the client it builds
// indexes nothing (it answers every call with false, 0 or null).
package com.google.android.gms.appindexing;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Unlike Google Play services, nothing here ever connects. The proxy client answers equals by
 * identity and toString with a fixed text, and hashCode, like any other int method, gives 0 for
 * every client.
 */
public final class AppIndex {
	public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
			new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
				@Override
				public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
						GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
					return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(), new Class<?>[]{Api.Client.class},
							new InvocationHandler() {
								@Override
								public Object invoke(Object proxy, Method method, Object[] args) {
									if (method.getName().equals("equals"))
										return proxy == args[0];
									if (method.getName().equals("toString"))
										return "AppIndex client";
									Class<?> type = method.getReturnType();
									return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
								}
							});
				}
			}, new Api.ClientKey<Api.Client>());

	private AppIndex() {
	}
}
