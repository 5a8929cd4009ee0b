/*
 * Posts topics from the circle tab and checks that each new one shows first in the newest list.
 * The device gallery is faked by registering a ContentProvider under MediaStore.AUTHORITY whose
 * query returns paths of JPEG files written into the app's external DCIM folder. The camera is
 * simulated by writing a picture to the EXTRA_OUTPUT file named in the capture intent, then
 * delivering RESULT_OK after the posting screen has been recreated. Uploaded images are fetched
 * back to check their width, and a post that fails while the server is stopped must keep the draft
 * for a second try.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.fenrevan.yuanyangjinlou.activity.FaBiaoHuaTiAcitivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.adapter.CircleImgAdapter;
import com.fenrevan.yuanyangjinlou.fragment.NewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import stubserver.ApiServer;

/** Posting a topic, text only and with images from the device's gallery and the camera. */
public class CirclePostTest extends AppTest {

    @Test
    public void textOnlyTopicShowsFirstInNewest() {
        MainActivity main = circleTab();
        FaBiaoHuaTiAcitivity post = next(main, FaBiaoHuaTiAcitivity.class);
        post.findViewById(R.id.activity_fabiao_huati_tv_faBu).performClick(); // nothing to post
        // Posting with no text fails with a toast, and the screen stays open.
        waitForToast("发表失败");
        assertFalse(post.isFinishing());
        ((EditText) post.findViewById(R.id.activity_fabiao_huati_edt_liuYan)).setText("今天学会了三种连带销售话术");
        post.findViewById(R.id.activity_fabiao_huati_tv_faBu).performClick();
        waitForToast("发表成功");
        assertTrue(post.isFinishing());
        NewFragment newest = CircleListTest.fragment(main, NewFragment.class);
        waitFor(() -> "今天学会了三种连带销售话术".equals(CircleListTest.content(newest.mListview, 0)));
        // A text-only topic's image grid has no items.
        assertEquals(0, images(newest, 0).getCount());
    }

    @Test
    public void topicWithGalleryAndCameraImagesIsCompressedAndUploaded() throws Exception {
        // Writes two 2000x1500 pictures, red and green, which the fake store lists in that order.
        deviceImages(picture("a.jpg", Color.RED), picture("b.jpg", Color.GREEN));
        MainActivity main = circleTab();
        ActivityController<FaBiaoHuaTiAcitivity> screen = Robolectric.buildActivity(FaBiaoHuaTiAcitivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        FaBiaoHuaTiAcitivity post = screen.get();
        GridView grid = post.findViewById(R.id.gd_tupian);
        post.findViewById(R.id.activity_fabiao_huati_img_tianJia).performClick();
        assertEquals(3, grid.getAdapter().getCount()); // two thumbnails and the "+" cell

        // Position 2 is the "+" cell. Its image opens a dialog, and that dialog's tv_paizhao
        // option starts the camera intent for a result.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_tupian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a blue 2000x1500 JPEG to the file path the capture intent asked for, as a camera
        // app would before returning.
        write(new File(output.getPath()), Color.BLUE);
        // the system recreates the screen while the camera app is open
        post = screen.pause().stop().recreate().get();
        // The result goes to the recreated instance, so the picture only appears if the pending
        // output path survived recreation.
        shadowOf(post).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        screen.restart().resume();
        grid = post.findViewById(R.id.gd_tupian);
        // Four cells: two gallery pictures, the camera picture and the "+" cell.
        assertEquals(4, grid.getAdapter().getCount());

        ((EditText) post.findViewById(R.id.activity_fabiao_huati_edt_liuYan)).setText("店庆现场照片");
        post.findViewById(R.id.activity_fabiao_huati_tv_faBu).performClick();
        waitForToast("发表成功");
        NewFragment newest = CircleListTest.fragment(main, NewFragment.class);
        waitFor(() -> "店庆现场照片".equals(CircleListTest.content(newest.mListview, 0)));
        CircleImgAdapter shown = images(newest, 0);
        // Three images were uploaded: two from the gallery and one from the camera.
        assertEquals(3, shown.getCount());
        // the stand-in serves back what was uploaded: the 2000 px pictures, compressed to at most 1280 px
        for (int i = 0; i < 3; i++) {
            // Each image URL is the host "app.example" plus the path from getImgUrl. The expected
            // width of 1000 is half of the 2000 px original and stays within 1280.
            try (InputStream in = new URL("http://app.example" + shown.getItem(i).getImgUrl()).openStream()) {
                assertEquals(1000, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void failedUploadKeepsTheDraftForAnotherTry() throws IOException {
        deviceImages(picture("a.jpg", Color.RED));
        MainActivity main = circleTab();
        FaBiaoHuaTiAcitivity post = next(main, FaBiaoHuaTiAcitivity.class);
        post.findViewById(R.id.activity_fabiao_huati_img_tianJia).performClick();
        ((EditText) post.findViewById(R.id.activity_fabiao_huati_edt_liuYan)).setText("断网时发的");
        // With the server stopped, posting fails with a toast and the screen stays open. After a
        // restart, a second tap must post the same text and picture without entering them again.
        mServer.stop();
        post.findViewById(R.id.activity_fabiao_huati_tv_faBu).performClick();
        waitForToast("网络连接错误");
        assertFalse(post.isFinishing());

        mServer = ApiServer.start(PORT);
        post.findViewById(R.id.activity_fabiao_huati_tv_faBu).performClick();
        waitForToast("发表成功");
    }

    /**
     * Logs in, opens the circle tab, waits until the newest list has rows, then taps faDongTai.
     * Callers pick up the started posting screen with next or buildActivity.
     */
    private MainActivity circleTab() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.content_rb_quanzi).performClick();
        waitFor(() -> CircleListTest.fragment(main, NewFragment.class) != null
                && CircleListTest.fragment(main, NewFragment.class).mListview.getCount() > 0);
        main.findViewById(R.id.faDongTai).performClick();
        return main;
    }

    /**
     * Returns the CircleImgAdapter of the gv grid inside a freshly built row view.
     */
    private static CircleImgAdapter images(NewFragment list, int row) {
        GridView grid = list.mListview.getAdapter().getView(row, null, list.mListview).findViewById(R.id.gv);
        return (CircleImgAdapter) grid.getAdapter();
    }

    private static File picture(String name, int color) throws IOException {
        // Files go into the app's external DCIM files directory; write creates the parent
        // directories if they are missing.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        write(file, color);
        return file;
    }

    /** A 2000x1500 photo, as a camera would write it. */
    private static void write(File file, int color) throws IOException {
        // A single-colour ARGB_8888 bitmap saved as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The device's image store (MediaStore) holding these files, newest first. */
    private static void deviceImages(File... files) {
        // The registered provider's query ignores the uri, projection, selection and sort order.
        // It returns a DATA column with one row per file, in the order passed in. getType and
        // insert return null, and delete and update return 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File f : files) {
                    cursor.addRow(new Object[]{f.getPath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
