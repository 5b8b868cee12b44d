/*
 * Lets the user view and edit a profile. onCreate requests the stored profile from API_Profile
 * under a progress dialog, and onSuccess matches the reply URL, builds m_stProfile and fills the
 * screen. Nickname and birthday edits change m_stProfile in memory, and the update button sends
 * the whole object. A camera capture is written to a MediaStore entry, then read back, scaled to
 * 200x200, JPEG-encoded and uploaded. Each request shows the dialog, and onSuccess or onFailed
 * dismisses it.
 */
package com.FenlaTec.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.FenlaTec.API.API_Profile;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.API.URL;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StProfile;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Activity_Profile extends Activity_Base implements View.OnClickListener , HTTPConection.ResponseCallback, com.squareup.picasso.Callback {

    //--------------------------------------------------- 共有定数
    /**
     * 写真ライブラリ
     */
    private static final int REQUEST_ACTION_PICK 	 = 200;
    //--------------------------------------------------- ローカル変数
    private Activity m_Activity;
    /**
     * イメージパス
     */
    private Uri mImageUri;
    /**
     * プロフィール
     */
    private StProfile m_stProfile = new StProfile();
    /**
     * ニックネームのテキスト
     */
    private TextView m_TextName;
    /**
     * 誕生日のテキスト
     */
    private TextView m_TextBirthday;
    /**
     * プロフィール画像
     */
    private CircleImageView m_ImageCircle;

    //---------------------------------------------------------------------
    //! アクティビティ起動時に呼び出される
    //!
    //! @param[in]  savedInstanceState : 状態保存用のバンドル
    //---------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The same object as this, kept for reaching views from onActivityResult.
        m_Activity = this;
        // The camera's output Uri outlives an activity recreated while the camera app is in front.
        if (null != savedInstanceState) {
            mImageUri = savedInstanceState.getParcelable("mImageUri");
        }

        //-----------------------------------------------------------
        // カメラ
        //-----------------------------------------------------------
        findViewById(R.id.Button_Camera2).setOnClickListener(this);

        findViewById(R.id.button_update).setOnClickListener(this);

        m_ImageCircle = (CircleImageView)findViewById(R.id.image_circle);
        findViewById(R.id.button_nickname).setOnClickListener(this);
        findViewById(R.id.button_gender).setOnClickListener(this);
        findViewById(R.id.button_birthday).setOnClickListener(this);

        m_TextName = (TextView)findViewById(R.id.text_name);
        m_TextBirthday = (TextView)findViewById(R.id.text_birthday);


        API_Profile api = new API_Profile();
        api.SetDelegate(this);
        // Until this reply arrives, m_stProfile is the empty profile built by the field
        // initializer.
        api.Get();
        // The progress dialog stays up until onSuccess or onFailed dismisses it.
        super.ShowDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back, so the capture target survives recreation.
        outState.putParcelable("mImageUri", mImageUri);
    }

    //---------------------------------------------------------------------
    //! OnClickイベントに対してのコールバック処理を行う。
    //!
    //! @param[in]  v:コールバックが行われた項目のInstanceを取得する。
    //! @return     なし
    //! @par        内容
    //!             各種ボタンなどのclickイベントを実行する。
    //---------------------------------------------------------------------
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_update:
                UpdateProfile();
                break;

            //-----------------------------------------------------------
            // カメラ
            //-----------------------------------------------------------
            case R.id.Button_Camera2:
            {
                // The loop opens each front camera found by its id and holds no reference to
                // earlier opens. Only the last one opened is released.
                Camera cam = null;
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++) {
                    camInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(camNo, camInfo);
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        cam = Camera.open(camNo);
                    }
                }

                // Without a front camera, the first back-facing camera is opened.
                if (cam == null) {
                    cam = Camera.open();
                }
                // Released before the capture intent starts, so the camera app can open the device
                // itself.
                cam.release();

                ContentValues values = new ContentValues();

                String filename = System.currentTimeMillis() + ".jpg";

                values.put(MediaStore.Images.Media.TITLE, filename);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                // The MediaStore entry is created first. The camera app writes the picture into it
                // through EXTRA_OUTPUT, and mImageUri keeps it for onActivityResult.
                mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                // Request code 100 is the value onActivityResult checks for a finished capture.
                startActivityForResult(intent, 100);
            }
            break;

            case R.id.button_nickname:
                ShowTextDialog();
            break;

            case R.id.button_birthday:
                DatePickerFragment newFragment = new DatePickerFragment();
                // The fragment edits this profile object directly. If the profile has not loaded
                // yet, it is an empty profile.
                newFragment.m_stProfile = m_stProfile;
                // "datePicker" tags the dialog in the support FragmentManager.
                newFragment.show(getSupportFragmentManager(), "datePicker");
            break;
        }
    }
    //---------------------------------------------------------------------
    //! 各Activityからの返りの挙動
    //!
    //! @param[in]  requestCode : リクエスト処理コード
    //! @param[in]  resultCode  : 処理結果コード(RESULT_OK:正常終了 RESULT_CANCELED:異常終了)
    //! @param[in]  intent      : 処理に使用していたインテント
    //---------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // On a successful capture the camera button is hidden and the picture at mImageUri is
        // uploaded; any other result code skips both.
        if(100 == requestCode && resultCode == Activity.RESULT_OK) {
            m_Activity.findViewById(R.id.Button_Camera2).setVisibility(View.GONE);
            //  イメージのUploadを実施する。
            UploadImage();
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ACTION_PICK) {

            try {
                // The chooser returns the picked image's Uri as the intent's data.
                InputStream iStream = getContentResolver().openInputStream(intent.getData());
                Bitmap bm = BitmapFactory.decodeStream(iStream);
                // The whole stream is decoded before the upload and closed afterwards. An
                // IOException skips the remaining lines of the try, so the camera button stays
                // visible.
                UploadImage(bm);
                iStream.close();

                m_Activity.findViewById(R.id.Button_Camera2).setVisibility(View.GONE);
            }
            catch (IOException e){

            }
        }
    }
//＜ HTTPConection.ResponseCallback ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //---------------------------------------------------------------------
    //! HTTP通信成功時のCallback
    //!
    //! @param[in]  _stData : 受信したデータ
    //! @param[in]  _api    : 送信元API
    //---------------------------------------------------------------------
    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
        
        // Replies are told apart by exact comparison of the request URL with the URL constants;
        // only the profile fetch changes the screen.
        if(URL.Profile_Get.compareTo(_stData.m_strURL) == 0) {
            CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
            m_stProfile = new StProfile(RootObj);
            SetProfile();
        }
        if(URL.Profile_ImageUpdate.compareTo(_stData.m_strURL) == 0){
            //  情報修正のみ
        }
        if(URL.Profile_Update.compareTo(_stData.m_strURL) == 0){
            //  情報修正のみ
        }

        // Every successful reply, whatever its URL, dismisses the progress dialog shown when its
        // request was sent.
        super.DismissDialog();
    }

    //---------------------------------------------------------------------
    //! HTTP通信失敗時のCallback
    //!
    //! @param[in]  _stData : 受信したデータ
    //! @param[in]  _api    : 呼び出し元API
    //---------------------------------------------------------------------
    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {

        // Failures only close the progress dialog; the screen keeps what it showed before.
        super.DismissDialog();
    }

    //---------------------------------------------------------------------
    //! HTTP通信終了時のCallback（成功or 失敗で関数は呼び出される）
    //!
    //! @param[in]  _stData : 受信したデータ
    //! @param[in]  _api    : 呼び出し元API
    //---------------------------------------------------------------------
    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {

    }
//＜ Local Methods ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //---------------------------------------------------------------------
    //! 取得したプロフィールの一覧をセットする。
    //---------------------------------------------------------------------
    private void SetProfile(){

        // A null profile is replaced with an empty one so the field reads below have an object.
        if(m_stProfile == null){
            m_stProfile = new StProfile();
        }
        MultiLanguageManager language = MultiLanguageManager.GetInstance();
        ((TextView)findViewById(R.id.text_name)).setText(m_stProfile.strName);
        ((TextView)findViewById(R.id.text_birthday)).setText(m_stProfile.strBirth);
        ((TextView)findViewById(R.id.text_gender)).setText(
                (m_stProfile.sGender == 0)?
                        language.GetText("2001"):
                        language.GetText("2000"));

        // An empty image URL leaves the circle's current image. Otherwise Picasso loads the URL
        // and reports to this activity's onSuccess or onError.
        if(0 != m_stProfile.strImageURL.length()){
            Picasso.with(this).load(m_stProfile.strImageURL).into(m_ImageCircle, this);
        }
    }

    //---------------------------------------------------------------------
    //! プロフィールを更新するAPIを実行する。
    //---------------------------------------------------------------------
    private void UpdateProfile(){

        // An update sent before loading finishes posts the empty profile the field starts with.
        API_Profile api = new API_Profile();
        api.SetDelegate(this);
        api.Update(m_stProfile);

        // The dialog closes when the update reply reaches onSuccess or onFailed.
        super.ShowDialog();
    }

    //---------------------------------------------------------------------
    //! イメージを選択する処理を行う。
    //---------------------------------------------------------------------
    private void SelectImage(){

        Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
        intent.setType( "image/*" ); // 画像ファイルのみに絞る
        // The chosen image comes back to onActivityResult with REQUEST_ACTION_PICK.
        startActivityForResult( Intent.createChooser( intent, "select" ), REQUEST_ACTION_PICK );
    }

    //---------------------------------------------------------------------
    //! イメージをアップロードするAPIを実行する。
    //---------------------------------------------------------------------
    private void UploadImage(){

        // Resolves mImageUri, set when the capture began or restored in onCreate, to a file path
        // that decodeFile can read.
        String  strImagePath = getPath(mImageUri);

        //  ビットマップの作成を実施する。
        Bitmap image = BitmapFactory.decodeFile(strImagePath);
        UploadImage(image);
    }
    //---------------------------------------------------------------------
    //! 画像をアップロードする処理を行う。
    //!
    //! @param[in]  _bitmap            :アップロードするBitmap
    //! @par        内容
    //!             画像をアップロードする処理を行う。
    //---------------------------------------------------------------------
    private void UploadImage(Bitmap _bitmap){

        // Scaled to exactly 200x200 without filtering and without keeping the aspect ratio, so a
        // 400x300 picture is squeezed to a square.
        Bitmap reimage = Bitmap.createScaledBitmap(_bitmap, 200, 200, false);

        //  ビットマップからバイト配列へ変換を実施する。
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 JPEG of the scaled image; the bytes are then sent under the fixed name
        // image.jpg.
        reimage.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        API_Profile api = new API_Profile();
        api.SetDelegate(this);
        api.UpdateImage("image.jpg", bos.toByteArray());

        super.ShowDialog();
    }

    //---------------------------------------------------------------------
    //! URI → Pathを実施する。
    //!
    //! @param[in]  uri:Uri
    //! @return     ファイルパス
    //! @par        内容
    //!             Uriをファイルパスへ変換を実施する。
    //---------------------------------------------------------------------
    private String getPath( Uri uri ) {
        ContentResolver contentResolver = getContentResolver();
        String[] columns = {MediaStore.Images.Media.DATA};
        // Asks the content provider for the MediaStore DATA column of the Uri's row; the first
        // column of the first row holds the file path.
        Cursor cursor = contentResolver.query( uri, columns, null, null, null);
        if (cursor == null) {
            cursor = contentResolver.query( uri, columns, null, null, null);
        }
        cursor.moveToFirst();

        String path = cursor.getString( 0 );
        cursor.close();

        return path;
    }
//＜ Callback ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

        // Picasso calls this when the image URL from SetProfile cannot be loaded.
        m_ImageCircle.setImageResource(R.drawable.nowprinting);
    }

    //---------------------------------------------------------------------
    //! ニックネーム入力ダイアログを表示する。
    //---------------------------------------------------------------------
    private void ShowTextDialog(){
        MultiLanguageManager language = MultiLanguageManager.GetInstance();
        // Declared final so that the positive-button listener can read the typed text.
        final EditText editView = new EditText(this);
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(language.GetText("2106"))
                .setView(editView)
                .setCancelable(false)
                .setPositiveButton(language.GetText("10001"), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton){

                        // OK copies the typed text into both the label and m_stProfile, and an
                        // empty entry sets an empty name. The name is sent only when the update
                        // button is pressed.
                        String strName = editView.getText().toString();
                        m_TextName.setText(strName);
                        m_stProfile.strName = strName;
                    }
                }).setNegativeButton(language.GetText("10002"), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }
//＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
// 内部クラス
//＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＜
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * 誕生日を設定するプロフィール
         */
        public StProfile m_stProfile;
        //---------------------------------------------------------------------
        //! ダイアログ生成時に呼び出される
        //!
        //! @param[in]  savedInstanceState : 状態保存用のバンドル
        //---------------------------------------------------------------------
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on the stored birthday.
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and is passed to the dialog as is, which is why
            // onDateSet adds one when formatting.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * The date is stored as yyyyMMdd, for example 2000-03-05 gives "20000305". Nothing is
         * shown on screen until SetProfile runs again.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // A fragment recreated by the system has lost the reference and takes its activity's.
            if (null == m_stProfile) {
                m_stProfile = ((Activity_Profile) getActivity()).m_stProfile;
            }
            // 選択した日付を誕生日として設定する
            m_stProfile.strBirth = String.format("%04d%02d%02d", year, month + 1, day);
        }
    }
}
