/*
 * Repair report screen: the user picks one of eight problem types in a grid, can take a photo, and
 * then submits after confirming a warning dialog. The order and bike numbers arrive as the intent
 * extras "order_sn" and "number". takePhoto creates an empty MediaStore entry and asks the camera
 * to write into it. onActivityResult then hands that Uri to savePhoto, which resolves it to a file
 * path, compresses the image, shows a thumbnail and records photoPath. The back key and the title
 * bar's left button both open an exit dialog instead of closing the screen.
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
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.bean.BicycleInfo;
import com.talnomex.tidebicycle.trip.ProblemAdapter;
import com.talnomex.tidebicycle.util.FileUtils;
import com.talnomex.tidebicycle.util.ImageUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class RepairActivity extends BaseActivity {
	
	private String TAG = RepairActivity.class.getSimpleName();
	private GridView problemGrid;
	ProblemAdapter problemAdapter;
	
	private TextView amountLabelAlt;
	private TextView amountLabel;
	private TextView amountValue;
	
	private ImageView photoView;
	private TextView submitButton;
	
	private Uri photoUri;
	private Bitmap photoBitmap;
	
	String orderSn;
	String carNumber;
	
	Dialog loadingDialog = null;
	String photoPath = null;
	String selectedProblem;
	List problemList = new ArrayList();	
	
    /**
	 * 保存照片到本地
	 */
    @SuppressWarnings("deprecation")
	private void savePhoto(Uri uri){   
    	// Resolves the MediaStore Uri to a file path. onActivityResult calls this only after a
    	// finished capture; if the row had no DATA value, the Log.e call would throw before the
    	// null check below.
    	Cursor actualimagecursor = this.managedQuery(uri, 
    			new String[] { MediaStore.Images.ImageColumns.DATA }, null,
				null, null); 
    	int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
    	actualimagecursor.moveToFirst();
    	
        String image_path = actualimagecursor.getString(actual_image_column_index); 
        Log.e("MainActivity", image_path);
    	
        // The name is the generated base name plus ".jpg", and it is used both for the compressed
        // copy and for the saved thumbnail.
        String fileName = ImageUtils.generateName(image_path)+".jpg";
        
    	if(image_path!=null && fileName != null){
    		ImageUtils.compress(image_path, fileName,640f);
    		
    		photoBitmap = ImageUtils.createThumbnail(image_path, 150);
        	photoView.setImageBitmap(photoBitmap);   
        	
        	FileUtils.saveBitmap(photoBitmap, fileName);
        	
        	// photoPath stays null until a capture succeeds and reaches this line.
        	photoPath = FileUtils.basePath+fileName;

    	}
    }
    /**
	 * 初始化布局控件
	 */
	private void initViews(){
		amountValue = (TextView) findViewById(R.id.tv_aop_amount);
		amountLabelAlt = (TextView) findViewById(R.id.tv_aop_alabel);
		amountLabel = (TextView) findViewById(R.id.tv_aop_amountl);
		submitButton = (TextView) findViewById(R.id.tv_ar_submit);
		submitButton.setOnClickListener(this);
		photoView = (ImageView)findViewById(R.id.iv_acet_addpic);
		photoView.setOnClickListener(this);
		
		// The codes "1" to "8" sent for a problem follow this array order: the click handler goes by
		// position, so reordering an entry here changes the code it sends.
		String[] problemNames = new String[] { "私锁私用", "车牌缺损", "轮胎坏了", "车锁坏了","违规乱停","密码不对", "刹车坏了", "其他"};
		
		problemGrid = (GridView) findViewById(R.id.gv_ar_selectproblem);
		BicycleInfo problem;
		// Item 0 starts enabled and selectedProblem starts at "1", so a code is set even if the
		// user never taps the grid.
		for(int i=0;i<problemNames.length;i++){
			problem = new BicycleInfo();
			problem.setName(problemNames[i]);
			if(i==0){
				problem.setEnabled(true);
				selectedProblem = "1";
			}else{
				problem.setEnabled(false);
			}
			problemList.add(problem);
		}
		problemAdapter = new ProblemAdapter(this, problemList);
		problemGrid.setAdapter(problemAdapter);
		problemGrid.setOnItemClickListener(new RepairStatusItemClickListener(this));
	}

	
	/**
	 * Finishing after startActivity removes this screen from the back stack, so pressing back from
	 * MainActivity does not return here.
	 */
	final void goToMain() {		
 		Intent toMain = new Intent(this, MainActivity.class);
		startActivity(toMain);
		this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);  
    }
	private void showExitDialog(){
		// Confirming passes control to RepairSubmitClickListener, and cancel goes to
		// NoOpClickListener3.
		new AlertDialogBuilder(this).build()
		.setTitle("您将退出报修")
		.setMessage("退出报修将进入骑行中,是否确认车辆无故障？")
		.setPositiveButton("确认", new RepairSubmitClickListener(this))
		.setNegativeButton(this.getResources().getString(R.string.cancel).toString(), new NoOpClickListener3(this)).show();
	}
	
	private void showRightsDialog(){
		new AlertDialogBuilder(this).build()
		.setTitle("为了您的权益请注意")
		.setMessage("您的操作会进入征信系统，请确认您已上锁并已打乱开锁密码。")
		.setPositiveButton("确定",
		new View.OnClickListener() {
		public void onClick(View v) {
			// Confirming disables the submit button, which stops the dialog being opened again,
			// and uploads the report.
			submitButton.setEnabled(false);
			new UploadClickListener2(RepairActivity.this).onClick(v);
		}
	
		}).setNegativeButton(this.getResources().getString(R.string.cancel).toString(), new NoOpRepairClickListener(this)).show();
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		
	}
	
	
	@Override
	protected void initTitleBar() {
		titleBar = this.findViewById(R.id.title_bar);
		if(titleBar!=null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView)  findViewById(R.id.tv_mid_text);
			rightText = (TextView)  findViewById(R.id.tv_right);
			midEdit = (ImageView)  findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("关锁后无法结束行程");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);	
		}
	}
	/**
	 * Matched in onActivityResult to recognise the camera's return.
	 */
	final static int CAMERA_REQUEST_CODE = 1;
	
	// 拍照获取相片  
	public void takePhoto(){
		// The camera writes into external media storage, so capture is offered only when that
		// storage is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 用于保存调用相机拍照后所生成的文件
			// 跳转到调用系统相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// An empty row is inserted, and its Uri is passed as EXTRA_OUTPUT so the camera saves
			// the full image there. For that reason onActivityResult reads photoUri and ignores
			// the returned Intent.
			photoUri =  this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else {
			Toast.makeText(this, "请检查内存卡", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onLeftClick() {

	}

	@Override
	protected void onRightClick() {

	}
	
	/* 处理获取相片后的结果
	 *  */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		switch (requestCode) {  
			case CAMERA_REQUEST_CODE:{// 从系统相机返回
				String fileName = String.valueOf(System.currentTimeMillis());
				Uri originalUri = photoUri; 
				Log.e("MainActivity", originalUri+"");
	            // A cancelled or failed capture leaves the preview and photoPath unchanged.
	            if(originalUri!=null && resultCode == RESULT_OK)
	            	savePhoto(originalUri);
				break;  				
			}
			default:break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.ib_left:
				this.showExitDialog();
				break;
			case R.id.iv_acet_addpic:
				this.takePhoto();
				break;
			case R.id.tv_ar_submit:
				this.showRightsDialog();
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		initTitleBar();
		
		Intent intent = getIntent();
		// getStringExtra returns null for an extra that was not supplied.
		this.orderSn = intent.getStringExtra("order_sn");
		this.carNumber = intent.getStringExtra("number");
		
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity stays open until the user answers
		// the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.showExitDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	
}
