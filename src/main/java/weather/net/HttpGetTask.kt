package weather.net

import android.os.Handler
import android.os.Looper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URL
import java.net.UnknownHostException
import java.util.EventListener
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection

/**
 * \brief A wrapper class around HTTP requests like a Web browser might do
 */
@Suppress("unused", "MemberVisibilityCanBePrivate", "deprecation")
class HttpGetTask (private val listener: ResponseListener, private val tag: String, private val requestUrl: String, private val headers: HashMap<String, String?>) {
    /**
     * Listener interface for an application to listen for the callback.
     *
     */
    interface ResponseListener : EventListener {
        /**
         * \brief This method will be called when asynchronous calls complete
         *
         * The GET request is performed asynchronously.  After the request has
         * either succeeded or failed to complete, this method will be invoked on the
         * main thread with the results.
         * @param tag Parameter to provide client application some context and to handle the type of the request
         * @param responseCode code returned by the server, or a negative value if the request failed
         * @param responseData response body
         */

        fun onGetResponse(tag: String, responseCode: Int, responseData: String)
    }

    /**
     * Written on the background thread before the result is posted, so the listener reads the
     * final body.
     */
    private var responseBody = ""

    /**
     * Asynchronously spawns a thread to handle the details of this request.  The request
     * will be run, and the response code/body will be returned to the listener.
     */
    fun execute() {
        // Bound to the main looper, so the listener always runs on the main thread, whatever
        // thread calls execute.
        val mainThread = Handler(Looper.getMainLooper())
        // Shared by the two threads; ends up holding the HTTP status or a negative failure code.
        val responseCode = AtomicInteger()

        // Each call makes its own single-thread executor, so every request runs on a separate
        // thread, which ends once the request is done.
        val background = Executors.newSingleThreadExecutor()
        background.execute {
            // Perform in background thread...
            performRequest(responseCode, mainThread)
        }
        background.shutdown()
    }

    /**
     * Performs the request, and if the network call failed, then responseData is set to
     * the stack trace of the exception.  Otherwise, it's set to the server response
     * body
     *
     * @param responseCode receives the server response code, or -1, -2 or -256 on failure
     * @param mainThread handler on which the listener is notified
     */
    private fun performRequest(responseCode: AtomicInteger, mainThread: Handler) {
        try {
            val url = URL(requestUrl)
            // Only https URLs pass this cast; an http URL throws ClassCastException, reported as
            // -256.
            val conn = url.openConnection() as HttpsURLConnection
            conn.requestMethod = "GET"
            // Both values are in milliseconds: 10 s to connect and 20 s per read.
            conn.connectTimeout = 10000
            conn.readTimeout = 20000

            for (key in headers.keys) {
                // Headers must be set before responseCode is read, because that read sends the
                // request.
                conn.setRequestProperty(key, headers[key])
            }

            val stringBuilder = StringBuilder()
            // Reading the code sends the request and blocks; errorStream is only filled after
            // this.
            responseCode.set(conn.responseCode)
            // errorStream is null on success, so 4xx and 5xx bodies are still read and returned
            // with their status.
            val inputStream = conn.errorStream ?: conn.inputStream
            val sreader = InputStreamReader(inputStream, "UTF-8")
            val reader = BufferedReader(sreader)
            while (true) {
                // readLine strips line terminators, so the body is the lines joined with no
                // separator.
                val line = reader.readLine() ?: break
                stringBuilder.append(line)
            }

            reader.close()
            sreader.close()
            inputStream.close()
            responseBody = stringBuilder.toString()
        } catch (sysEx: UnknownHostException) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            sysEx.printStackTrace(pw)
            pw.flush()
            // On failure the body holds the stack trace text, not server data.
            responseBody = sw.toString()
            // UnknownHostException is an IOException, so its catch must come first to yield -1
            // rather than -2.
            responseCode.set(-1)
        } catch (sysEx: IOException) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            sysEx.printStackTrace(pw)
            pw.flush()
            responseBody = sw.toString()
            responseCode.set(-2)
        } catch (appEx: Exception) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            appEx.printStackTrace(pw)
            pw.flush()
            responseBody = sw.toString()
            // Anything that is not an IOException, such as the failed https cast, yields -256.
            responseCode.set(-256)
        }

        // Here we send a Runnable for the main thread.
        mainThread.post {
            // This happens on the main UI thread's event queue!
            postResult(responseCode)
        }
    }


    private fun postResult(responseCode: AtomicInteger) {
        notifyListener(responseCode.get())
    }

    private fun notifyListener(responseCode: Int) {
        listener.onGetResponse(tag, responseCode, responseBody)
    }
}
