package com.bralador.pqandroid.model.gmap;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.control.ExpandViewofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start under Robolectric (README): opens MapModelActivity, prints each atom's var name and view
 * class, and saves a screenshot of the form to target/form.png, and one after a tap on the expand
 * view's top pane to target/form-expanded.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class FormStart {
    @Test
    public void start() throws Exception {
        MapModelActivity activity = Robolectric.buildActivity(MapModelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One chat room, so that the messenger's room list shows a row.
        SmartMessengerofAtom messenger = (SmartMessengerofAtom) activity.getDocument().getAtomByVarName("messenger1").getAtomView();
        messenger.createChatRoom("01011112222", "01033334444");
        shadowOf(Looper.getMainLooper()).idle();
        messenger.clearRoomList();
        shadowOf(Looper.getMainLooper()).idle();
        for (Atom atom : activity.getDocument().getFirstView().getAtomList()) {
            View view = atom.getAtomView();
            System.out.println(atom.getVarName() + "\t" + (view == null ? "-" : view.getClass().getName()));
        }
        shot(activity, "target/form.png");
        // A tap on the expand view's top pane opens its content page.
        ExpandViewofAtom expand = (ExpandViewofAtom) activity.getDocument().getAtomByVarName("expandView1").getAtomView();
        View bar = expand.getTabLayout(0);
        expand.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        shot(activity, "target/form-expanded.png");
    }

    private static void shot(MapModelActivity activity, String strPath) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.getModelView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, form.getWidth()), Math.max(1, form.getHeight()), Bitmap.Config.ARGB_8888);
        form.draw(new android.graphics.Canvas(bmp));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(strPath)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + strPath + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }
}
