/*
 * Sends one HTTP request described by an StRequestData and reports the outcome through a
 * ResponseCallback, either on an AsyncTask background thread (RequestExecute) or on the calling
 * thread (RequestExecute_Sync). Both paths store the request in m_stRequestData, reset the retry
 * counter and go through ConnectionURL. ConnectionURL builds the query string, sets fixed and
 * custom headers, writes a form-encoded or multipart body, reads the reply into m_stResponseData
 * and fires onConnectionEnd. The async path then reports onSuccess or onFailed from onPostExecute,
 * or onFailed from onCancelled. Request, response and retry count are shared instance fields, so
 * an instance carries one request at a time.
 */
package com.FenlaTec.API;

import android.os.AsyncTask;
import android.util.Log;

import com.FenlaTec.App;
import com.FenlaTec.Manager.ResourceManager;
import com.FenlaTec.Utility.Utitlity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * The String parameter is the URL, and only params[0] is read; the Boolean result is true only
 * when ConnectionURL returns enSuccess.
 */
public class HTTPConection extends AsyncTask<String, Integer, Boolean> {

	/**
	 * Within this class ConnectionURL yields enSuccess, enError, enErrorTimeOut or enErrorHTTP,
	 * and doInBackground adds enCancel.
	 */
	public static enum EnResult {
		enSuccess, enCancel, enError, enErrorTimeOut, enErrorHTTP, enVersion, enErrorParseJson, enNoData, enResponseFlgError, enHvacStatusNotChanged, enErrorAuth
	};

	/**
	 * Defaults of status 400 and enError stand until a reply is read; ConnectionURL replaces the
	 * whole object before reading, so text never carries over from an earlier request.
	 */
	public static class StResponseData {
		public int m_sStatusCode = 400;
		public String m_strResult = "";
		public String m_strURL = "";
		public EnResult m_enResult = EnResult.enError;
	}

	/**
	 * Defaults to a GET with form encoding. A non-empty m_DataList makes ConnectionURL write a
	 * multipart body, but the Content-Type header still comes from m_strContentType, so a caller
	 * adding files also sets it to CONTENTTYPE_MULTIPART.
	 */
	public static class StRequestData {
		public String m_strProtocol = "GET";
		public String m_strContentType = CONTENTTYPE_FORM;
		public Map<String, byte[]> m_DataList = null;
		public Map<String, String> m_HeaderArray = new HashMap();
		public Map<String, String> m_PostEntities = new HashMap();
		public Map<String, String> m_RequestParams = new HashMap();
		
		public StRequestData() {
			m_DataList = new HashMap<String, byte[]>();
		}
		
		/**
		 * A second call with the same key replaces the earlier value; HashMap iteration order
		 * decides the order in which headers, params and parts are sent.
		 */
		public void AddHeader(String _strKey, String _strValue) {
			m_HeaderArray.put(_strKey, _strValue);
		}

		public void AddPostEntiry(String _strKey, String _strValue) {
			m_PostEntities.put(_strKey, _strValue);
		}

		public void AddRequestParams(String _strKey, String _strValue) {
			m_RequestParams.put(_strKey, _strValue);
		}

		/**
		 * The number is sent as its decimal text, e.g. 42 becomes "42".
		 */
		public void AddRequestParams(String _strKey, int _sValue) {
			m_RequestParams.put(_strKey, Integer.toString(_sValue));
		}

		/**
		 * The key is both the part name and the file name, and its extension picks the image
		 * Content-Type in createBoundaryMessage.
		 */
		public void AddFile(String _strKey, byte[] _data) {
			m_DataList.put(_strKey, _data);
		}
	}

    public static interface ResponseCallback {
        public void onSuccess(StResponseData _stResponceData, HTTPConection _httpConection);
        public void onFailed(StResponseData _stResponceData, HTTPConection _httpConection);
        public void onConnectionEnd(StResponseData _stResponceData, HTTPConection _httpConection);
    }

	/**
	 * Separates multipart parts and is also embedded in CONTENTTYPE_MULTIPART, so the header and
	 * the body agree; it must not occur inside any part's content.
	 */
	private static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";

    /**
     * Form encoding: request params and post entities are encoded as
     * key=value pairs joined by "&".
     */
    public static final String CONTENTTYPE_FORM = "application/x-www-form-urlencoded";
	public static final String CONTENTTYPE_MULTIPART =  "multipart/form-data; boundary=" + BOUNDARY;

	/**
	 * isRetry increments the counter to 1 before comparing, and 1 <= 0 is false, so failed
	 * attempts are not repeated.
	 */
	public static final int REQUESTRETRYCOUNT = 0;
	/**
	 * Milliseconds, applied separately to connecting and to reading, so each may take up to 10
	 * seconds.
	 */
	public static final int TIMEOUTCOUNT = 10000;

	private int m_sRetryCount = 0;
	private StRequestData m_stRequestData = new StRequestData();
	private ResponseCallback m_CallBackFunction = null;
	private StResponseData m_stResponseData = new StResponseData();

    public void setOnResponseCallBack(ResponseCallback _CallBackFunction) {
    	m_CallBackFunction = _CallBackFunction;
    }

    public void setRequestParams(StRequestData _stData) {
    	m_stRequestData = _stData;
    }

	/**
	 * Returns enSuccess as soon as the task is queued; the real outcome arrives through the
	 * callback. An AsyncTask runs only once, so each instance serves one RequestExecute.
	 */
	public EnResult RequestExecute(String _strURL) {
		return RequestExecute(_strURL, new StRequestData());
	}

	public EnResult RequestExecute(String _strURL, StRequestData _stRequestData) {
		EnResult enResult = EnResult.enSuccess;
		if (null == _strURL || 0 == _strURL.length()) {
			enResult = EnResult.enError; 
		} else {
			m_stRequestData = _stRequestData;
			m_sRetryCount = 0;
			super.execute(_strURL);
		}
		return enResult;
	}

	public EnResult RequestExecute_Sync(String _strURL) {
		return RequestExecute_Sync(_strURL, new StRequestData());
	}

	/**
	 * Runs the network call on the calling thread, so it must not be used from the Android main
	 * thread. A callback must be set first; onConnectionEnd fires inside ConnectionURL before
	 * onSuccess or onFailed.
	 */
	public EnResult RequestExecute_Sync(String _strURL, StRequestData _stRequestData) {
		EnResult enResult = EnResult.enSuccess;
		do {
			if (null == _strURL || 0 == _strURL.length()) {
				enResult = EnResult.enError; 
				break;
			}

			m_stRequestData = _stRequestData;
			m_sRetryCount = 0;
			enResult = ConnectionURL(_strURL);
			if (EnResult.enSuccess == enResult) {
				m_CallBackFunction.onSuccess(m_stResponseData, this);
			} else {
				m_CallBackFunction.onFailed(m_stResponseData, this);
			}
		} while (false);
		return enResult;
	}

	private EnResult ConnectionURL(String _strURL) {
		EnResult enResult = EnResult.enSuccess;

		do {
			if( null == _strURL || 0 == _strURL.length() ){
				enResult = EnResult.enError;
				return enResult;
			}

			if( null == m_stRequestData ){
				enResult = EnResult.enError;
				return enResult;
			}

			// Reset to enError so that any path that never reaches a success assignment reports an
			// error.
			enResult = EnResult.enError;

			String strURL = _strURL;

			// Example: params {id:"7", q:"a b"} yield "?id=7&q=a%20b" (order follows the HashMap).
			// Keys are appended unencoded.
			if( null != m_stRequestData.m_RequestParams ){
				if (0 != m_stRequestData.m_RequestParams.size()) {
					strURL += "?";
					boolean bFirstParam = true;
					Set keys = m_stRequestData.m_RequestParams.keySet();
					Iterator it = keys.iterator();
					while (it.hasNext()) {
						if(!bFirstParam){
							strURL += "&";
						}

						String key = (String) it.next();
						String value = m_stRequestData.m_RequestParams.get(key);
						try {
							value = URLEncoder.encode(value, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// URLEncoder turns a space into "+", and this converts it to "%20"; a
						// literal plus was already encoded as "%2B", so it is not affected.
						value = value.replaceAll("\\+", "%20");
						value = key + "=" + value;
						strURL += value;
						bFirstParam = false;
					}
				}
			}

			Log.d(this.toString(), strURL);

			try {
				java.net.URL url = new java.net.URL(strURL);
				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				// These fixed headers are set before the custom ones, so a custom header with the
				// same name replaces them.
				urlConnection.setRequestMethod(m_stRequestData.m_strProtocol);
				urlConnection.setRequestProperty("Content-Type", m_stRequestData.m_strContentType);
				urlConnection.setRequestProperty("Charset", "UTF-8");
				urlConnection.setRequestProperty("app-version", App.GetVersionName());
				urlConnection.setRequestProperty("userID", ResourceManager.GetInstance().GetPreferenceData().strUserID);
				urlConnection.setRequestProperty("langage", (true == Utitlity.IsJapanese())?"jp":"ch");
				urlConnection.setRequestProperty("OS","Android");

				Log.d("UserID", ResourceManager.GetInstance().GetPreferenceData().strUserID);

				urlConnection.setConnectTimeout(TIMEOUTCOUNT);
				urlConnection.setReadTimeout(TIMEOUTCOUNT);

				// ヘッダーのセット
				Set keys = m_stRequestData.m_HeaderArray.keySet();
				Iterator it = keys.iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = m_stRequestData.m_HeaderArray.get(key);
					urlConnection.setRequestProperty(key, value);
				}

				// Only POST enables output; other methods send no form body.
				if( m_stRequestData.m_strProtocol.compareTo("POST") == 0 ) {
					urlConnection.setDoOutput (true);
					urlConnection.setUseCaches (true);
				}

				// Form entities alone go as an encoded body. Combined with files they go as parts of
				// the multipart body below, which needs the output stream still open.
				if( null != m_stRequestData.m_PostEntities && 0 != m_stRequestData.m_PostEntities.size()
						&& (null == m_stRequestData.m_DataList || 0 == m_stRequestData.m_DataList.size())){
					// Built with the same encoding and "+" to "%20" rule as the query string.
					String strValuse = "";
					boolean bFirstParam = true;
					Set it_keys = m_stRequestData.m_PostEntities.keySet();
					Iterator postit = it_keys.iterator();
					while (postit.hasNext()) {
						if(!bFirstParam){
							strValuse += "&";
						}
						String key = (String) postit.next();
						String value = m_stRequestData.m_PostEntities.get(key);
						try {
							value = URLEncoder.encode(value, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						value = value.replaceAll("\\+", "%20");
						value = key + "=" + value;
						strValuse += value;
						bFirstParam = false;
					}

					// Obtaining the output stream opens the connection, and closing the writer
					// sends the body.
					PrintWriter oPrintWriter = new PrintWriter(urlConnection.getOutputStream());

					oPrintWriter.print(strValuse);
					oPrintWriter.close();
				}
				else {
					// Requests without a form-only body connect here; the multipart branch below
					// still writes through the same connection.
					urlConnection.connect();
				}

				OutputStream httpRequestBodyWriter = null;
				// Each entity and each file is written as its own part; the closing boundary follows
				// the last one.
				if( null != m_stRequestData.m_DataList ) {
					// For entity name=x and file a.jpg the body is "--B", the name part,
					// "\r\n\r\nx\r\n", then "--B" with filename a.jpg and Content-Type image/jpg,
					// the bytes, "\r\n", and finally "--B--". Entity values go raw as UTF-8, not
					// URL-encoded.
					if (0 != m_stRequestData.m_DataList.size()) {
						httpRequestBodyWriter = urlConnection.getOutputStream();
						for (Map.Entry<String, String> entity : m_stRequestData.m_PostEntities.entrySet()) {
							httpRequestBodyWriter.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entity.getKey()
									+ "\"\r\n\r\n" + entity.getValue() + "\r\n").getBytes("UTF-8"));
						}
						String key = "";
						Set keys2 = m_stRequestData.m_DataList.keySet();
						Iterator it2 = keys2.iterator();
						while (it2.hasNext()) {
							key = (String) it2.next();

							byte[] bytBytes = m_stRequestData.m_DataList.get(key);
							httpRequestBodyWriter.write(createBoundaryMessage(key).getBytes());
							httpRequestBodyWriter.write(bytBytes);
							httpRequestBodyWriter.write("\r\n".getBytes());
						}
						httpRequestBodyWriter.write(("--" + BOUNDARY + "--\r\n").getBytes());

						httpRequestBodyWriter.close();
					}
				}


				m_stResponseData = new StResponseData();
				// Blocks until the server answers and sends any request not yet sent.
				m_stResponseData.m_sStatusCode = urlConnection.getResponseCode();

				// Only 200 counts as success; any other code, such as 201 or 404, gives
				// enErrorHTTP and leaves the result text empty.
				if( HttpURLConnection.HTTP_OK == m_stResponseData.m_sStatusCode ) {
					m_stResponseData.m_strURL = urlConnection.getURL().toString();
					String strline = "";
					BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					// readLine drops line terminators, so the lines are joined without separators.
					while ((strline = br.readLine()) != null){
						m_stResponseData.m_strResult += strline;
					}

					// "null" を空文字列に置き換え: only JSON null values, not the letters inside a string
					m_stResponseData.m_strResult = m_stResponseData.m_strResult.replaceAll("([:\\[,]\\s*)null(?=\\s*[,\\]}])","$1\"\"");

					enResult = EnResult.enSuccess;
				} else {
					m_stResponseData.m_strURL = urlConnection.getURL().toString();

					enResult = EnResult.enErrorHTTP;
				}

				urlConnection.disconnect();

				Log.d("response", m_stResponseData.m_strResult);

			} catch (ConnectTimeoutException e) {
				if (isRetry()) {
					ConnectionURL(_strURL);
					break;
				} else {
					enResult = EnResult.enErrorTimeOut;
				}
			} catch (SocketTimeoutException e) {
				if (isRetry()) {
					ConnectionURL(_strURL);
					break;
				} else {
					enResult = EnResult.enErrorTimeOut;
				}
			} catch (IOException e) {
				if (isRetry()) {
					ConnectionURL(_strURL);
					break;
				} else {
					enResult = EnResult.enErrorHTTP;
				}
			}

		} while(false);

		// サーバーからのステータスを設定
		m_stResponseData.m_enResult = enResult;

		// On the async path this runs on the background thread, before onPostExecute delivers
		// onSuccess or onFailed.
		if (null != m_CallBackFunction) {
			m_CallBackFunction.onConnectionEnd(m_stResponseData, this);
		}

		return enResult;
	}

	/**
	 * Counts attempts since the last RequestExecute reset; true only while the count is within
	 * REQUESTRETRYCOUNT.
	 */
	private boolean isRetry(){
		boolean ret = false;
		m_sRetryCount++;
		if (m_sRetryCount <= REQUESTRETRYCOUNT) ret = true;
		return ret;
	}




	/**
	 * cancel(true) interrupts the background thread, and AsyncTask then calls onCancelled instead
	 * of onPostExecute.
	 */
	public void ConnectionCancel(){
		cancel(true);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Boolean bResult = false;

		if (null == m_stResponseData) {
			m_stResponseData = new StResponseData();
		}

		do {
			// タスクのキャンセルチェック
			if (isCancelled()) {
				m_stResponseData.m_enResult = EnResult.enCancel;
				break;
			}

			String strURL = params[0];
			EnResult enResult = ConnectionURL(strURL);

			// サーバーからのステータスを設定
			m_stResponseData.m_enResult = enResult;

			if (EnResult.enSuccess == enResult) {
				bResult = true;
			}
		} while (false);

	    return bResult;
	}

	@Override
	protected void onPostExecute(Boolean _bResult) {

		if (true == _bResult) {
		    if (null != m_CallBackFunction) {
			    m_CallBackFunction.onSuccess(m_stResponseData, this);
		    }
		} else {
		    if (null != m_CallBackFunction) {
		    	m_CallBackFunction.onFailed(m_stResponseData, this);
		    }
		}
	}

    @Override
    protected void onCancelled() {
    	super.onCancelled();

    	if (null != m_CallBackFunction) {
    		m_CallBackFunction.onFailed(m_stResponseData, this);
    	}
    }

	/**
	 * Example: "photo.png" gives Content-Type "image/png"; a name without a dot such as "avatar"
	 * gives "image/avatar", because split returns the whole name.
	 */
	private String createBoundaryMessage(String fileName){
	    StringBuffer res = new StringBuffer("--").append(BOUNDARY).append("\r\n");
	    String[] fileChunks = fileName.split("\\.");
	    String fileType="image/" + fileChunks[ fileChunks.length - 1 ];
	    res.append("Content-Disposition: form-data; name=\"").append(fileName).append("\"; filename=\"").append(fileName).append("\"\r\n")
	       .append("Content-Type: ").append(fileType).append("\r\n\r\n");
	    return res.toString();
	}

	/**
	 * Reads the stream as UTF-8 and ends each line with "\n". It returns null on any read or
	 * encoding failure and closes both streams in every case.
	 */
	private String convertToString(InputStream in) {
	    StringBuilder sb = new StringBuilder();
	    BufferedReader br = null;
	    try {
	        br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
	        String line;
	        while ((line = br.readLine()) != null) {
	            sb.append(line).append("\n");
	        }
	    } catch (UnsupportedEncodingException e) {
	        Log.e("HttpMultipartRequest:", e.getMessage());
	        return null;
	    } catch (IOException e) {
	        Log.e("HttpMultipartRequest:", e.toString());
	        return null;
	    } finally {
	        try {
	        in.close();
	        if (br != null) br.close();
	        } catch (IOException ignored) {

	        }
	    }
	    return sb.toString();
	}

}
