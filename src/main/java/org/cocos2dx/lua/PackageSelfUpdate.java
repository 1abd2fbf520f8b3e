package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads a new package with the system's DownloadManager (API 9) and, once the download is
 * complete, asks the user to install it.
 */
public class PackageSelfUpdate {
	private final Activity mActivity;
	private final DownloadManager mDownloadManager;
	private String mInstallMessage;
	private long mDownloadId = -1;
	private File mPackageFile;

	public PackageSelfUpdate(Activity activity) {
		mActivity = activity;
		mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (mPackageFile != null && id == mDownloadId) {
					showInstallConfirmDialog(mActivity, mPackageFile.getAbsolutePath());
				}
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * Queues the download of url as packageName + ".apk" in the app's external Download folder.
	 * Returns 0, or -1 when DownloadManager refuses the url (it takes only http and https).
	 */
	public int update(String url, String packageName) {
		try {
			File file = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), packageName + ".apk");
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setDestinationUri(Uri.fromFile(file));
			mDownloadId = mDownloadManager.enqueue(request);
			mPackageFile = file;
			return 0;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void setInstallMessage(String message) {
		mInstallMessage = message;
	}

	public void showInstallConfirmDialog(Activity activity, final String fileName) {
		new AlertDialog.Builder(activity)
				.setMessage(mInstallMessage)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppHelper.openArchiveFile(fileName, "application/vnd.android.package-archive");
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
