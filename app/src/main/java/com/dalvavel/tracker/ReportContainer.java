package com.dalvavel.tracker;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ReportContainer {
	private final String Log_tag = "DalvavelAgent";
	private final DalvavelSQLiteHelper dbHelper;
	private String appId;
	private long firstRunTime;
	private long previousTime;
	private long currentTime;
	private boolean isSendBluetoothState;
	private Context mContext;
	private static int timeoutConnection = 100000;
	private static int timeoutSocket = 150000;
	private boolean debugMode;
	private WebView dalvavelWebView;
	// The sending flag is trusted only in the application (process) that set it: one left by a
	// process that died mid-send would otherwise hold back the first-launch report for good.
	private static Context sendingApplication;

	public ReportContainer(Context context, String appId) {
		this(context, appId, false);
	}

	public ReportContainer(Context context, String appId, boolean debugMode) {
		this.debugMode = debugMode;
		this.appId = appId;
		this.mContext = context;
		dbHelper = DalvavelSQLiteHelper.getInstance(context);
		dbHelper.setDebugMode(debugMode);
		
		if (debugMode) {
			Log.i(Log_tag, "Dalvavel Tracker version: " + TrackerVersion.VERSION);
		}

		loadSession();
		
		if (!dbHelper.isInstallationNoteCreated()) {
			if (debugMode) {
				Log.i(Log_tag, "Installation note not present, creating...");
			}
			
			DeviceUuidFactory deviceIdFactory = new DeviceUuidFactory(context);
			String userId = deviceIdFactory.getDeviceUuid().toString();

			dbHelper.addInstallationNote(appId, userId);
			
			addEvent("Application", "firstRun", "Dalvavel");
		} else {
			if (debugMode) {
				Log.i(Log_tag, "Installation note present");
			}
		}
		
		SharedPreferences settings = context.getSharedPreferences(
				"DalvavelTrackerPrefs", 0);

		boolean isFirstRun = settings.getBoolean("DalvavelTrackerFirstRun",
				true);
		boolean isSendingFirstLaunchNow = settings.getBoolean("SendingFirstLaunchNow", false)
				&& sendingApplication == context.getApplicationContext();
		
		if (isFirstRun && !isSendingFirstLaunchNow) {
			sendingApplication = context.getApplicationContext();
			settings.edit().putBoolean("SendingFirstLaunchNow", true).commit();
			if (debugMode) {
				Log.i(Log_tag, "First run");
			}
			dalvavelWebView = new WebView(mContext);
			new SendFirstLaunchReportTask().execute("");
		} else {
			if (debugMode) {
				Log.i(Log_tag, "Not first run");
			}
		}
	}

	public void addPageEvent(String view_name) {
		loadSession();
		updateSession();
		dbHelper.addPageViewReport(appId, view_name, firstRunTime,
				previousTime, currentTime, System.currentTimeMillis() / 1000,
				mContext.getResources().getDisplayMetrics().widthPixels,
				mContext.getResources().getDisplayMetrics().heightPixels);
	}
	
	public void addEvent(String category, String action, String label) {
		loadSession();
		updateSession();
		dbHelper.addEventReport(appId, category, action, label, firstRunTime,
				previousTime, currentTime, System.currentTimeMillis() / 1000,
				mContext.getResources().getDisplayMetrics().widthPixels,
				mContext.getResources().getDisplayMetrics().heightPixels);
	}

	public void addTransaction(String transactionId, String type,
			String field, String title, String description) {
		loadSession();
		updateSession();
		dbHelper.addTransactionReport(appId, transactionId, type, field, title,
				description, firstRunTime, previousTime, currentTime,
				System.currentTimeMillis() / 1000,
				mContext.getResources().getDisplayMetrics().widthPixels,
				mContext.getResources().getDisplayMetrics().heightPixels);

	}

	public void loadSession() {
		DalvavelSession vs = dbHelper.fetchSession();
		firstRunTime = vs.getFirstRunTime();
		previousTime = vs.getPreviousTime();
		currentTime = vs.getCurrentTime();
	}

	public void updateSession() {
		if (firstRunTime == 0) {
			firstRunTime = System.currentTimeMillis() / 1000;
			previousTime = firstRunTime;
			currentTime = firstRunTime;
		} else {
			previousTime = currentTime;
			currentTime = System.currentTimeMillis() / 1000;
			if (currentTime <= previousTime) {
				currentTime = previousTime + 1;
			}
		}

		dbHelper.saveSession(firstRunTime, previousTime, currentTime);
	}

	public void reportBuilder() {
		JSONObject dalvavelReport = new JSONObject();
		JSONArray jPartnerEvents = dbHelper.buildEeventReports();
		JSONArray jTransactionEvents = dbHelper.buildTransactionReports();
		JSONArray jPageViewEvents = dbHelper.buildPageViewReports();
		JSONObject jPhoneAndNetworkReport = buildPhoneAndNetworkReport();
		JSONObject jApplicationReport = buildApplicationReport();

		try {
			dalvavelReport.put("transactionReports", jTransactionEvents);
			dalvavelReport.put("eventReports", jPartnerEvents);
			dalvavelReport.put("applicationReport", jApplicationReport);
			dalvavelReport.put("phoneAndNetworkReport",
					jPhoneAndNetworkReport);
			dalvavelReport.put("pageViewReports", jPageViewEvents);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String jsonString = dalvavelReport.toString();

			if ((dbHelper.fetchPlacesCountPageViews() == 0)
					&& (dbHelper.fetchPlacesCountEvents() == 0)
					&& (dbHelper.fetchPlacesCountTransactions() == 0)) {
				if (debugMode) {
					Log.i(Log_tag, "No reports to send");
				}
				
			} else {
				if (debugMode) {
					Log.i(Log_tag, "Original json  " + dalvavelReport.toString(1));
				}
				new SendReport(mContext, debugMode).execute(jsonString);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject buildPhoneAndNetworkReport() {

		JSONObject jResult = new JSONObject();
		
		if (debugMode) {
			Log.i(Log_tag, "Building phone and network report");
		}
		
		String PhoneModel = android.os.Build.MODEL;
		String PhoneManufacturer = android.os.Build.MANUFACTURER;
		String AndroidVersion = android.os.Build.VERSION.RELEASE;

		try {	
			jResult.put("os", "Android");
			if (null != PhoneModel) {
				jResult.put("phoneModel", PhoneModel);
			} else {
				jResult.put("phoneModel", "unknown");
			}
			if (null != PhoneManufacturer) {
				jResult.put("phoneManufacturer", PhoneManufacturer);
			} else {
				jResult.put("phoneManufacturer", "unknown");
			}
			if (null != AndroidVersion) {
				jResult.put("osVersion", AndroidVersion);
			} else {
				jResult.put("osVersion", "unknown");
			}

			TelephonyManager tMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tMgr.getSimOperatorName()) {
				jResult.put("operator", tMgr.getSimOperatorName());
			} else {
				jResult.put("operator", "unknown");
			}

			if (isSendBluetoothState) {
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {
					jResult.put("bluetooth_on", "unknown");
					jResult.put("bluetooth_le", "unknown");
				} else {
					String permission = "android.permission.BLUETOOTH";
					int res = mContext.checkCallingOrSelfPermission(permission);
					if (res == PackageManager.PERMISSION_GRANTED) {

						if (mBluetoothAdapter.isEnabled()) {
							jResult.put("bluetooth_on", "true");
						} else {
							jResult.put("bluetooth_on", "false");
						}

						if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
							jResult.put("bluetooth_le", "true");
						} else {
							jResult.put("bluetooth_le", "false");
						}
					} else {
						jResult.put("bluetooth_on", "unknown");
						jResult.put("bluetooth_le", "unknown");
					}					
				}
			
			} else {
				jResult.put("bluetooth_on", "unknown");
				jResult.put("bluetooth_le", "unknown");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jResult;
	}
	

	public JSONObject buildApplicationReport() {
		JSONObject jResult = new JSONObject();
		
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info;
		String pkgName;
		int versionCode;
		String versionName;
		try {
			info = manager.getPackageInfo(
					mContext.getPackageName(),
					0);
			
			pkgName = info.packageName;
			versionCode = info.versionCode;
			versionName = info.versionName;
			
			if (null != pkgName) {
				jResult.put("packageName", pkgName);
			} else {
				jResult.put("packageName", "unknown");
			}
			if (null != versionName) {
				jResult.put("versionName", versionName);
			} else {
				jResult.put("versionName", "unknown");
			}
			jResult.put("versionCode", versionCode);
			jResult.put("firstTime", firstRunTime);
			jResult.put("appId", appId);
			jResult.put("userId", dbHelper.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jResult;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		dbHelper.setDebugMode(debugMode);
	}

	public void setSendBluetoothState(boolean send) {
		isSendBluetoothState = send;
	}
	
	private class SendFirstLaunchReportTask extends AsyncTask
	        <String, Integer, String> {

	    protected String doInBackground(String... args) {
	    	return fetchJavascriptSrc();
	    }
	    
	    protected void onPostExecute(String result) {
	    	runJavascriptInWebview(result);
	    }
	}
	
	
	private void sendFirstLaunchReport(String params) {
		try {
			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

			String url = "http://mob.dalvavel.pl/inst/" + appId + "?"
					+ params + "&uuid=" + dbHelper.getUserId();
			if (debugMode) {
				Log.i(Log_tag, "First launch url = " + url);
			}
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			if (null != response) {
				if (debugMode) {
					Log.i(Log_tag, "First launch report status = "
							+ response.getStatusLine().getStatusCode());
				}
				if (response.getStatusLine().getStatusCode() == 200) {
					SharedPreferences settings = mContext
							.getSharedPreferences("DalvavelTrackerPrefs", 0);
					settings.edit()
							.putBoolean("DalvavelTrackerFirstRun", false)
							.commit();
				}
			} else {
				Log.i(Log_tag, "First launch report status = error");
			}
			httpclient.getConnectionManager().shutdown();
			SharedPreferences settings = mContext.getSharedPreferences("DalvavelTrackerPrefs", 0);
			settings.edit().putBoolean("SendingFirstLaunchNow", false).commit();
		} catch (Exception e) {
			e.printStackTrace();
			SharedPreferences settings = mContext.getSharedPreferences("DalvavelTrackerPrefs", 0);
			settings.edit().putBoolean("SendingFirstLaunchNow", false).commit();
		}
	}
	
	private void runJavascriptInWebview(String scriptJs) {
		if (null != dalvavelWebView) {
			dalvavelWebView.setWebViewClient(new DalvavelWebViewClient());
			dalvavelWebView.getSettings().setJavaScriptEnabled(true);
			dalvavelWebView.addJavascriptInterface(new DalvavelJavaScriptInterface(), "HTMLOUT");
			dalvavelWebView.loadDataWithBaseURL(null, scriptJs, "text/html", "utf-8", null);
		}
	}
	
	private String fetchJavascriptSrc() {
		String jsString = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

			HttpGet httpget = new HttpGet("https://mob.dalvavel.pl/inst_js.html");
			HttpResponse response = httpclient.execute(httpget);

			if (null != response) {
				HttpEntity entity = response.getEntity();
				String jsonFromServer = readString(entity.getContent());
				JSONObject json = new JSONObject(jsonFromServer);
				
				if (json.has("js")) {
					jsString = json.getString("js");
				}
			}
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsString;
	}

	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int nbRead;
		while ((nbRead = is.read(data)) > 0) {
			bos.write(data, 0, nbRead);
		}
		bos.close();

		return new String(bos.toByteArray(), "UTF-8");
	}
	
	private class DalvavelWebViewClient extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        return false;
	    }
	    
	    @Override 
	    public void onPageFinished(WebView view, String url) {
	    	if (debugMode) {
				Log.i("Dalvavel", "Page finished");
			}
	        if (null != dalvavelWebView) {
	        	dalvavelWebView.loadUrl("javascript:HTMLOUT.processHTML(document.getElementsByTagName('body')[0].innerHTML)");    
	        }

	        super.onPageFinished(view, url);

	    }
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	SharedPreferences settings = mContext.getSharedPreferences("DalvavelTrackerPrefs", 0);
			settings.edit().putBoolean("SendingFirstLaunchNow", false).commit();
	        super.onReceivedError(view, errorCode, description, failingUrl);
	    }
	}
	
	private class DalvavelJavaScriptInterface {

	    @JavascriptInterface
	    public void processHTML(String html)
	    {
	        // the page body is expected to hold JSON with the report parameters under "url"
	    	if (debugMode) {
				Log.i("DalvavelAgent", "Process Html " + html);
			}
	        try {
        		JSONObject jsonObject = new JSONObject(html);
        		if (jsonObject.has("url")) {
	        		final String src = Html.fromHtml(jsonObject.getString("url")).toString();
	        		Thread thread = new Thread() {
	        		    public void run() {
	        		    	try {
        		    			sendFirstLaunchReport(src);
	        				} catch (Exception e) {
	        					e.printStackTrace();
	        					SharedPreferences settings = mContext.getSharedPreferences("DalvavelTrackerPrefs", 0);
	        					settings.edit().putBoolean("SendingFirstLaunchNow", false).commit();
	        				}
	        		    }
	        		};		                		

	                thread.start();
        		} else {
					SharedPreferences settings = mContext.getSharedPreferences("DalvavelTrackerPrefs", 0);
					settings.edit().putBoolean("SendingFirstLaunchNow", false).commit();
	        	}
	          
	        } catch (Exception e) {
				e.printStackTrace();
				SharedPreferences settings = mContext.getSharedPreferences("DalvavelTrackerPrefs", 0);
				settings.edit().putBoolean("SendingFirstLaunchNow", false).commit();
	        }
	    }
	}
	
}
