/*
 * Lets an Activity pick an image and turns the chosen Uri into a file path. Static fields hold the
 * state shared between the calls. jumpPhotoAlbum opens the picker at once if permission is already
 * held. Otherwise onRequestPermissionsResult opens it once both storage grants arrive.
 * onActivityResult then resolves the Uri through getRealPath, getPathAboveApi19 and getDataColumn.
 * Every outcome is posted by postResult on EventBus2 under the tag "photoAlbumListener": code 0
 * carries the path, code 1 carries an error message. The host Activity must forward both of its
 * callbacks here.
 */
package com.evlato.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.model.BaseResponse;
import com.evlato.sdk.eventbus.EventBus2;

import java.lang.ref.WeakReference;

public class PhotoAlbumUtils {
    /** 申请的权限 */
    private static String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set from PermissionUtils.checkPermissions at the start of each pick, and set again by the
     * permission callback.
     */
    private static boolean permissionGranted = false;
    /**
     * The one event object that postResult fills and posts; jumpPhotoAlbum replaces it for each
     * new pick.
     */
    private static BaseResponse<Object> listener;
    /**
     * Held weakly so the stored Activity is not kept alive while the permission dialog is shown;
     * the permission callback needs it to open the picker later.
     */
    private static WeakReference<Activity> activityRef;

    public static void jumpPhotoAlbum(Activity activity) { //跳转到相册
        Log.d("LogUtils", "PhotoAlbumUtils--jumpPhotoAlbum");
        listener = new BaseResponse<>();
        activityRef = new WeakReference<>(activity);
        // Request code 100 must match the check in onRequestPermissionsResult; when this returns
        // false the picker is opened from that callback instead of here.
        permissionGranted = PermissionUtils.checkPermissions(activity, permissions, 100);
        if (permissionGranted) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 10000);
        }
    }

    /**
     * Only a RESULT_OK result with request code 10000, the code both picker launches use, is
     * handled; a cancelled pick posts nothing.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.d("LogUtils", "PhotoAlbumUtils--onActivityResult");
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) { //获得图片成功
            if (data != null) { //图片正常
                Uri uri = data.getData();
                String mImagePath = getRealPath(context, uri); // 通过URI获取对应的图片路径
                Log.d("LogUtils", "相册获取真正的图片路径 : " + mImagePath);
                // getRealPath returns null when the Uri cannot be resolved, and that is reported
                // as failure code 1.
                if (TextUtils.isEmpty(mImagePath)) {
                    postResult(1, "获取相册照片失败，请检查权限是否设置");
                } else {
                    postResult(0, mImagePath);
                }
            } else {
                Log.d("LogUtils", "图片损坏，请重新选择");
                postResult(1, "图片损坏，请重新选择");
            }
        }
    }

    /**
     * Expects the grant results in the order of the permissions array: index 0 for write and index
     * 1 for read. Both must be granted, so a result array of length 1 is treated as a refusal.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("LogUtils", "PhotoAlbumUtils--onRequestPermissionsResult");
        if (requestCode == 100) {
            boolean isPermissionAllGrant = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            boolean isPermissionRead = (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0 && isPermissionAllGrant && isPermissionRead) {
                permissionGranted = true;
                //用户已授权
                Activity activity = activityRef != null ? activityRef.get() : null;
                if (activity != null) { //趁弱引用未被清理，继续操作
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 10000);
                } else {
                    postResult(1, "获取相册照片失败");
                }
            } else { //用户不授权权限
                permissionGranted = false;
                Log.d("LogUtils", "未设置必要权限");
                postResult(1, "获取相册照片失败，请检查权限是否设置");
            }
        }
    }

    /**
     * Replaces the code and message on the shared listener and then posts it; a null listener,
     * when no pick was started, is created first.
     */
    private static void postResult(int code, String msg) {
        if (listener == null) listener = new BaseResponse<>();
        listener.setCode(code);
        listener.setMessage(msg);
        EventBus2.getInstance().post(listener, "photoAlbumListener");
    }

    /**
     * 根据Uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private static String getRealPath(Context context, Uri uri) {
        String path = null;
        path = getPathAboveApi19(context, uri);
        return path;
    }

    private static String getContentPath(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Picks a strategy by Uri type. Document Uris are dispatched on their provider authority,
     * plain content Uris go to the MediaStore data column, and file Uris use their path. Any other
     * case returns null.
     */
    private static String getPathAboveApi19(Context context, Uri uri) { //Api 19上的结果
        // DocumentProvider
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            Log.d("LogUtils", "PhotoAlbumUtils--getPathAboveApi19--isDocumentUri");
            String docId = DocumentsContract.getDocumentId(uri);
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // A document id such as "primary:DCIM/a.jpg" splits into type "primary" and
                // "DCIM/a.jpg", giving the external storage directory + "/DCIM/a.jpg". A volume
                // other than primary leaves path null.
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }

            // MediaProvider
            else if (isMediaDocument(uri)) {
                // A media id such as "image:42" yields "42", which is looked up by _ID in the
                // external images table.
                String[] split = docId.split(":");
                String id = split[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            }

            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                try {
                    // The downloads document id must be numeric to be appended as a row id; a
                    // non-numeric id throws NumberFormatException, which is caught, so path stays
                    // null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // 非数字的文档id，无法解析路径
                }
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Reads the first row's MediaStore DATA column. If the query returns no cursor or no rows, it
     * falls back to the Uri's own path. Any exception from the query or the column lookup yields
     * null. The cursor is always closed in finally.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String result = null;

        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(column);
                result = cursor.getString(columnIndex);
            } else {
                result = uri.getPath();
            }
        } catch (Exception e) {
            // 查询失败时返回null
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
}
