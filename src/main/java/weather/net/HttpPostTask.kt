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
@Suppress("MemberVisibilityCanBeProtected", "MemberVisibilityCanBePrivate", "unused")
class HttpPostTask (private val listener: ResponseListener?, private val tag: String, private val requestUrl: String, private val headers: HashMap<String, String>, private val postData: String, initialContentType: String) {
    /**
     * Listener interface for an application to listen for the callback.
     *
     */
    interface ResponseListener : EventListener {
        /**
         * \brief This method will be called when asynchronous calls complete
         *
         * The POST request is performed asynchronously.  After the request has
         * either succeeded or failed to complete, this method will be invoked on the
         * main thread with the results.
         * @param tag Parameter to provide client application some context and to handle the type of the request
         * @param responseCode code returned by the server, or a negative value if the request failed
         * @param responseData response body
         */

        fun onPostResponse(tag: String, responseCode: Int, responseData: String)
    }

    private var responseBody = ""
    /**
     * An empty content type means no Content-Type header is sent.
     */
    private val contentType : String? = if (initialContentType.isNotEmpty()) initialContentType else null

    /**
     * Asynchronously spawns a thread to handle the details of this request.  The request
     * will be run, and the response code/body will be returned to the listener.
     */
    fun execute() {
        val mainThread = Handler(Looper.getMainLooper())
        val responseCode = AtomicInteger()

        val background = Executors.newSingleThreadExecutor()
        background.execute {
            // Perform in background thread...
            performRequest(responseCode, mainThread)
        }
        background.shutdown()
    }

    /**
     * On failure the body is the stack trace and the code is -1 (unknown host), -2 (other IO) or
     * -256 (anything else).
     */
    private fun performRequest(responseCode: AtomicInteger, mainThread: Handler) {
        try {
            val url = URL(requestUrl)
            val conn = url.openConnection() as HttpsURLConnection

            // Must be set before outputStream is requested, or writing the body fails.
            conn.doOutput = true
            conn.requestMethod = "POST"
            if (null != contentType) {
                // Set before the header loop, so a "Content-Type" key in headers replaces this
                // value.
                conn.setRequestProperty("Content-Type", contentType)
            }

            conn.connectTimeout = 10000
            conn.readTimeout = 20000

            // Headers must all be set before outputStream is requested, since that opens the
            // connection.
            for (key in headers.keys) {
                conn.setRequestProperty(key, headers[key])
            }
            val os = conn.outputStream
            // Kotlin's toByteArray encodes as UTF-8.
            val input = postData.toByteArray()
            os.write(input)
            os.flush()
            // The body must be fully written and closed before the response code is read.
            os.close()

            // Check the response code...
            val stringBuilder = StringBuilder()
            responseCode.set(conn.responseCode)
            // errorStream is null on success, so error bodies are also read and returned with
            // their status.
            val inputStream = conn.errorStream ?: conn.inputStream
            val sreader = InputStreamReader(inputStream, "UTF-8")
            val reader = BufferedReader(sreader)
            while (true) {
                val line = reader.readLine() ?: break
                // readLine strips line terminators, so the body is the lines joined with no
                // separator.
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
            // Anything that is not an IOException, such as a non-https URL failing the cast,
            // yields -256.
            responseCode.set(-256)
        }
        mainThread.post {
            // This happens on the main UI thread's event queue!
            postResult(responseCode)
        }
    }


    private fun postResult(responseCode: AtomicInteger) {
        notifyListener(responseCode.get())
    }

    private fun notifyListener(responseCode: Int) {
        // With a null listener the result is dropped.
        listener?.onPostResponse(tag, responseCode, responseBody)
    }
}
