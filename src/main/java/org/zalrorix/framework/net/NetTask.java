/*
 * POSTs a parser's getSendXML text to one URL on a background thread, reads the whole response as
 * UTF-8 and hands it back to the same parser. onPostExecute passes the resulting BaseEntity to the
 * callback on the UI thread. Each caught I/O failure, and a null parse result, becomes an
 * ErrorCode instead of null.
 */
package org.zalrorix.framework.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

import org.zalrorix.framework.constant.Constant;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.parser.AbstractBaseParser;

/**
 * 框架的联网任务：向服务器提交解析器的getSendXML，返回的解析结果交给NetTaskResultInterface；
 * 网络出错时交回带Constant错误码的ErrorCode
 */
public class NetTask extends AsyncTask<AbstractBaseParser, String, BaseEntity> {

	private String mUrl = "";
	private NetTaskResultInterface mResultInterface = null;

	public NetTask(String url, NetTaskResultInterface resultInterface) {
		mUrl = url;
		mResultInterface = resultInterface;
	}

	@Override
	protected BaseEntity doInBackground(AbstractBaseParser... params) {
		try {
			// Only params[0] is used; any extra parsers passed to execute are ignored.
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "text/html");
			// Connect and read each have a 60-second limit. A stalled server surfaces as an
			// IOException and becomes the IOEXCEPTION code.
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			Writer output = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			output.write(params[0].getSendXML());
			output.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[256];
			int len = 0;
			// read returns -1 only at end of stream, so the loop copies 256-byte chunks until
			// then. The whole body is buffered in memory before it is decoded.
			while ((len = is.read(buff)) >= 0) {
				bos.write(buff, 0, len);
			}
			is.close();
			BaseEntity entity = params[0].parser(new String(bos.toByteArray(), "UTF-8"));
			return entity == null ? new ErrorCode(Constant.PARSEREXCEPTION) : entity;
		} catch (MalformedURLException e) {
			// Each of these exception types extends IOException, so these catches must stay ahead
			// of the general IOException catch or they would be unreachable.
			return new ErrorCode(Constant.MALFORMEDURLEXCEPTION);
		} catch (ProtocolException e) {
			return new ErrorCode(Constant.PROTOCOLEXCEPTION);
		} catch (UnsupportedEncodingException e) {
			return new ErrorCode(Constant.UNSUPPORTEDENCODINGEXCEPTION);
		} catch (UnknownHostException e) {
			return new ErrorCode(Constant.UNKNOWNHOSTEXCEPTION);
		} catch (IOException e) {
			return new ErrorCode(Constant.IOEXCEPTION);
		}
	}

	@Override
	protected void onPostExecute(BaseEntity result) {
		// AsyncTask skips this call when the task was cancelled, for example through
		// MyProgressDialog, so the callback then receives nothing.
		mResultInterface.netTaskResultInterface(result);
	}
}
