package co.belvirex.app.utils.helpers

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Sends the call and answers on the main thread: the body of a successful response, else the
 * failure. A cancelled call answers nothing.
 */
fun <T> Call<T>.runService(onCompleted: (T) -> Unit, onError: (Throwable) -> Unit) {
    val main = Handler(Looper.getMainLooper())
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            main.post { if (response.isSuccessful && body != null) onCompleted(body) else onError(HttpException(response)) }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            main.post { if (!call.isCanceled) onError(t) }
        }
    })
}
