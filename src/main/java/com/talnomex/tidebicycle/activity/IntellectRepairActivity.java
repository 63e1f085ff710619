/*
 * Lets a rider report that a bike is unusable after unlocking, by choosing a problem type from a
 * grid and attaching a photo. onCreate reads the "order_sn" and "number" extras and then builds a
 * list of eight problems. A tap on the picture starts the camera; the result is compressed and
 * thumbnailed, and the file path is stored in photoPath. Submit is allowed only once photoPath is
 * set, and it opens a confirmation dialog whose positive button runs UploadClickListener.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.trip.ProblemAdapter;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.bean.BicycleInfo;
import com.talnomex.tidebicycle.util.FileUtils;
import com.talnomex.tidebicycle.util.ImageUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class IntellectRepairActivity extends BaseActivity {

	private String logTag = IntellectRepairActivity.class.getSimpleName();
	
	private TextView amountValueText;
	private TextView amountLabel;
	private TextView amountText;
	private TextView submitButton;
	
	private GridView problemGrid;
	private ImageView photoView;
	
	Dialog progressDialog = null;
	
	private String number;
	
	ProblemAdapter problemAdapter;
	
	/**
	 * Set to "1" while building the grid, matching the first entry being enabled.
	 */
	String selectedProblem;
	
	private Bitmap photoBitmap;
	
	private Uri photoUri;
	
	/**
	 * Null until a capture has been processed; the submit button checks it.
	 */
	String photoPath = null;
	
	String orderSn;
	
	List problems = new ArrayList();

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("开锁后无法使用");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {
	}

	@Override
	protected void onRightClick() {
	}
	
	/**
	 * Inserts an empty MediaStore row and tells the camera to write into its Uri. photoUri is kept
	 * in a field because, when EXTRA_OUTPUT is given, the camera's result intent may carry no
	 * data. Request code 1 must match the case in onActivityResult.
	 */
	public void takePhoto(){
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent,1);
		}else { 
			Toast.makeText(this, "请检查内存卡", Toast.LENGTH_SHORT).show(); 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a finished capture is processed; a cancelled one leaves the pre-inserted Uri unread.
		switch (requestCode) {
			case 1:
				String.valueOf(System.currentTimeMillis());
				Uri imageUri = photoUri;
				Log.e("MainActivity",""+imageUri);
				if (imageUri != null && resultCode == RESULT_OK){
					handlePhotoResult(imageUri);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Reads the file path from the DATA column of the saved image. The same generated ".jpg" name
	 * is passed to compress and saveBitmap. photoPath joins FileUtils.basePath with that name, and
	 * a 150 thumbnail is shown in photoView.
	 */
	private void handlePhotoResult(Uri uri){
		Cursor cursor=managedQuery(uri,new String[]{MediaStore.Images.ImageColumns.DATA},null,null,
				null);
		cursor.moveToFirst();
		String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
		Log.e("MainActivity",data);
		String fileName = ImageUtils.generateName(data)+".jpg";
		if (data!=null && fileName!=null){
			ImageUtils.compress(data,fileName,640.0F);
			photoBitmap = ImageUtils.createThumbnail(data,150);
			photoView.setImageBitmap(photoBitmap);
			FileUtils.saveBitmap(photoBitmap,fileName);
			photoPath = FileUtils.basePath+fileName;
		}
	}
	
	/**
	 * Builds the eight problem entries; only the first starts enabled, and all others start
	 * disabled. Grid clicks go to RepairItemClickListener, which is built with this activity.
	 */
	private void initViews(){
		amountValueText = (TextView) findViewById(R.id.tv_aop_amount);
		amountText = (TextView) findViewById(R.id.tv_aop_alabel);
		amountLabel = (TextView) findViewById(R.id.tv_aop_amountl);
		submitButton = (TextView) findViewById(R.id.tv_ar_submit);
		submitButton.setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.iv_acet_addpic);
		photoView.setOnClickListener(this);
		String[] problemNames = { "私锁私用", "车牌缺损", "轮胎坏了", "车锁坏了", "违规乱停", "密码不对",
				"刹车坏了", "其他" };
		problemGrid = (GridView) findViewById(R.id.gv_ar_selectproblem);
		for (int i = 0; i < problemNames.length; i++) {
			BicycleInfo problem = new BicycleInfo();
			problem.setName(problemNames[i]);
			if (i == 0) {
				problem.setEnabled(true);
				selectedProblem = "1";
			} else {
				problem.setEnabled(false);
			}
			problems.add(problem);
		}
		problemAdapter = new ProblemAdapter(this, problems);
		problemGrid.setAdapter(problemAdapter);
		problemGrid.setOnItemClickListener(new RepairItemClickListener(this));
	}
	
	/**
	 * The dialog's positive button runs UploadClickListener, and the negative button uses
	 * NoopClickListener.
	 */
	private void showSubmitConfirm(){
		(new AlertDialogBuilder(this))
				.build()
				.setTitle("请注意")
				.setMessage("该操作我们会进行审核来确定订单是否有效，是否确认提交？")
				.setPositiveButton("确定",new UploadClickListener(this))
				.setNegativeButton(this.getResources().getString(R.string.cancel), new NoopClickListener(this))
				.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_acet_addpic:
				takePhoto();
				break;
			case R.id.tv_ar_submit:
				if (photoPath!=null){
					showSubmitConfirm();
				}else {
					showToast("请先拍照");
				}
				break;
			case R.id.ib_left:
				finish();
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intellect_repair);
		initTitleBar();
		Intent intent = getIntent();
		orderSn = intent.getStringExtra("order_sn");
		number = intent.getStringExtra("number");
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
			result = true;
		}else {
			result = super.onKeyDown(keyCode,event);
		}
		return result;
	}
}
