// Stand-in for B4A's OkHttp library, handing on to OkHttp 3. Execute raises
// <event>_responsesuccess(response, taskId) for a 2xx answer and
// <event>_responseerror(response, error, statusCode, taskId) otherwise.
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientWrapper {
	public OkHttpClient client;
	private String eventName;

	public void Initialize(String eventName) {
		client = sharedInit(eventName).build();
	}

	public OkHttpClient.Builder sharedInit(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		return new OkHttpClient.Builder();
	}

	public boolean IsInitialized() {
		return client != null;
	}

	public void Execute(BA ba, OkHttpRequest request, int taskId) {
		OkHttpClient c = request.timeout == 0 ? client
				: client.newBuilder().connectTimeout(request.timeout, TimeUnit.MILLISECONDS)
						.readTimeout(request.timeout, TimeUnit.MILLISECONDS).build();
		c.newCall(request.builder.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				ba.raiseEventFromDifferentThread(this, null, taskId, eventName + "_responseerror", false,
						new Object[] { new OkHttpResponse(null), e.toString(), -1, taskId });
			}

			@Override
			public void onResponse(Call call, Response response) {
				OkHttpResponse r = new OkHttpResponse(response);
				if (response.isSuccessful())
					ba.raiseEventFromDifferentThread(this, null, taskId, eventName + "_responsesuccess", false,
							new Object[] { r, taskId });
				else
					ba.raiseEventFromDifferentThread(this, null, taskId, eventName + "_responseerror", false,
							new Object[] { r, response.message(), response.code(), taskId });
			}
		});
	}

	public static class OkHttpRequest {
		Request.Builder builder;
		int timeout;

		public void InitializeGet(String url) {
			builder = new Request.Builder().url(url);
		}

		public void setTimeout(int ms) {
			timeout = ms;
		}
	}

	public static class OkHttpResponse {
		public final Response response;

		OkHttpResponse(Response response) {
			this.response = response;
		}

		public int getStatusCode() {
			return response == null ? -1 : response.code();
		}

		/** Lower-cased header names, each with the list of its values. */
		public Map GetHeaders() {
			Map m = new Map();
			m.Initialize();
			for (String name : response.headers().names())
				m.Put(name.toLowerCase(BA.cul), response.headers(name));
			return m;
		}
	}
}
