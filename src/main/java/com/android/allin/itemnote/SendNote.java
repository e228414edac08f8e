/*
 * Builds and sends multipart upload requests for a new note and for a comment. Each method puts
 * session values from AppContext into the query string and makes sure an upload_photos folder
 * exists on external storage. It then shrinks each chosen image into that folder with
 * ImageUtilsXh.getThumbnailImage and attaches every resulting file that exists. Finally it adds
 * the text fields and hands the request and the caller's callback to MyUploadImagesHttpUtils.send.
 */
package com.android.allin.itemnote;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.android.allin.AppContext;
import com.android.allin.bean.ImageItem;
import com.android.allin.utils.FileUtils;
import com.android.allin.utils.ImageUtilsXh;
import com.android.allin.utils.MyUploadImagesHttpUtils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV2;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 发送note及评论,上传照片
 *
 */
public class SendNote {

    /**
     * Read once when the class loads and sent as come_from. For example, release 9 gives
     * "android9".
     */
    private static String androidVersion = Build.VERSION.RELEASE;

    /**
     * 发送note
     *
     * @param content          内容
     * @param item_id          所属item的id
     * @param designate        @人员
     * @param identification   唯一标识码
     * @param resend           是否重发
     */

    public static void sendNewNote(List<ImageItem> datas, String content, String remark, String item_id, String designate, String identification, Boolean
            resend, Callback.CommonCallback<String> callback) {

        AppContext appContext = AppContext.getInstance();
        String url = UrlList.openapiUrlHost + UrlList.openapiUrlAction;
        // The method name, user id, token, item id and switchboard identity go in the URL query
        // string. Note content and flags go in the request body.
        String urlAll = url + "&method=" + UrlListV2.ItemNoteUpLoad_list + "&user_id=" + appContext.getUser_id() + "&HncToken=" + appContext.getHncToken() + "&item_id=" + item_id + "&switchboard_identity_id=" + appContext.getSwitchboardIdentityId();
        RequestParams requestParams = new RequestParams(urlAll);

        // Path 临时缓存文件夹
        String uploadFileFolder = Environment.getExternalStorageDirectory() + File.separator + UrlList.project
                + File.separator + "upload_photos";
        File uploadFileFolderFile = new File(uploadFileFolder);
        // The resolved folder path is recorded through FileUtils.saveErrorLog before any image is
        // processed.
        FileUtils.saveErrorLog("sendnote-uploadFileFolder", uploadFileFolder);
        // 创建
        if (!uploadFileFolderFile.exists()) {
            // Created when missing so thumbnails can be written into it.
            uploadFileFolderFile.mkdir();
        }
        // Ends up holding the last non-blank capture time among the images. It is sent as camera
        // only if non-blank.
        String takePhotoTime = "";
        if (datas != null) {
            requestParams.setMultipart(true);
            for (ImageItem imageItem : datas) {

                if (StringUtils.isNotBlank(imageItem.getTakePhoteTime())) {
                    takePhotoTime = imageItem.getTakePhoteTime();
                }
                String srcPath = imageItem.sourcePath;
                // The destination keeps the source file name. For example, /sdcard/DCIM/a.jpg
                // gives the segment /a.jpg, which is placed under upload_photos.
                int startIndex = srcPath.lastIndexOf("/");
                String destPathName = srcPath.substring(startIndex);
                String destPath = uploadFileFolder + File.separator + destPathName;
                // The path returned here, not srcPath, is what gets uploaded. A file is attached
                // only if it exists there, and missing ones are skipped without error.
                String upPath = ImageUtilsXh.getThumbnailImage(destPath, srcPath);

                File upFile = new File(upPath);
                if (upFile.exists()) {
                    // Each file part is keyed by its own path, so several images do not share one
                    // part name.
                    requestParams.addBodyParameter(upPath, upFile);
                    Log.e("result", upPath);
                }

            }
        }

        if (StringUtils.isNotBlank(takePhotoTime)) {
            requestParams.addBodyParameter("camera", takePhotoTime);
        }
        requestParams.addBodyParameter("content", content);
        requestParams.addBodyParameter("designate", designate);
        requestParams.addBodyParameter("identification", identification);
        // Sent as the text "true" or "false". A null Boolean becomes "null".
        requestParams.addBodyParameter("resend", resend + "");
        requestParams.addBodyParameter("come_from", "android" + androidVersion);

        MyUploadImagesHttpUtils httputil = new MyUploadImagesHttpUtils(requestParams, callback);
        httputil.send();
    }


    /**
     * 发送评论
     *
     * @param content      评论内容
     * @param item_note_id note的id
     * @param designate    @人员
     * @param reply_id     回复人id
     * @param resend       是否重发
     */
    public static void sendComment(List<ImageItem> datas, String content, String remark, String item_note_id, String designate, String reply_id, Boolean
            resend, Callback.CommonCallback<String> callback) {

        String url = UrlList.openapiUrlHost
                + UrlList.openapiUrlAction;
        AppContext appContext = AppContext.getInstance();
        // Unlike the note URL, this one carries no item_id. The comment is tied to its note
        // through the item_note_id body field.
        String urlAll = url + "&method=" + UrlList.url_list_itemcomment_data + "&HncToken=" + appContext.getHncToken() + "&user_id=" + appContext.getUser_id() + "&switchboard_identity_id=" + appContext.getSwitchboardIdentityId();
        RequestParams requestParams = new RequestParams(urlAll);

        // Path 临时缓存文件夹
        String uploadFileFolder = Environment.getExternalStorageDirectory() + File.separator + UrlList.project
                + File.separator + "upload_photos";
        File uploadFileFolderFile = new File(uploadFileFolder);
        // 创建
        if (!uploadFileFolderFile.exists()) {
            uploadFileFolderFile.mkdir();
        }

        if (datas != null) {
            requestParams.setMultipart(true);
            // Same thumbnail-and-attach steps as sendNewNote, but no capture time is collected.
            for (int i = 0; i < datas.size(); i++) {
                String srcPath = datas.get(i).sourcePath;
                int startIndex = srcPath.lastIndexOf("/");
                String destPathName = srcPath.substring(startIndex);
                String destPath = uploadFileFolder + File.separator + destPathName;
                String upPath = ImageUtilsXh.getThumbnailImage(destPath, srcPath);
                File upFile = new File(upPath);
                if (upFile.exists()) {
                    requestParams.addBodyParameter(upPath, upFile);
                }

            }
        }

        requestParams.addBodyParameter("item_note_id", item_note_id);
        // Optional fields are added only when present: reply_id and designate when non-null,
        // content when not blank. An image-only comment therefore sends no content field.
        if (reply_id != null) {
            requestParams.addBodyParameter("reply_id", reply_id);
        }
        if (StringUtils.isNotBlank(content)) {
            requestParams.addBodyParameter("content", content);
        }
        if (designate != null) {
            requestParams.addBodyParameter("designate", designate);
        }

        requestParams.addBodyParameter("resend", resend + "");

        MyUploadImagesHttpUtils httputil = new MyUploadImagesHttpUtils(requestParams, callback);
        httputil.send();
    }

}
