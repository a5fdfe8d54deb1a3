/*
 * Adds a ship record from a form with three cropped photos (ship image, inspection certificate,
 * nationality certificate) and ten text fields. Tapping a photo opens a choice of camera or
 * gallery; the result goes through the system crop screen and comes back as a 150×150 bitmap. The
 * bitmap is shown, encoded as PNG then Base64, and kept in one of three string fields that AddShip
 * later reads. Ship types load from the server on start and fill a spinner whose position picks
 * the type id. Submitting checks that nothing is empty, sends everything through ShipManager, and
 * on success opens MyShipActivity and closes this screen.
 */
package com.alrevan.activity.ship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.ShipTypeEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipManager;
import com.cyrara.manager.ShipTypeManager;
import com.cyrara.utils.Base64Coder;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;
import com.cyrara.view.image.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * context, title, dialog, loading, responseInfo and tag are not declared here; they come from
 * ShipBaseActivity, and every callback below shows its toasts through that inherited context.
 */
public class ShipAddActivity extends ShipBaseActivity {

	private Button btn_addship_submit;
	private EditText shipAdd_name_edit;
	private EditText shipAdd_ShipMMSI_edit;
	private EditText shipAdd_MakeDate_edit;
	private EditText shipAdd_LoadTon_edit;
	private EditText shipAdd_ShipLong_edit;
	private EditText shipAdd_ShipWidth_edit;
	private EditText shipAdd_ShipDeep_edit;
	private EditText shipAdd_LoadDraft_edit;
	private EditText shipAdd_EmptyDraft_edit;
	private EditText shipAdd_HatchNum_edit;
	private Spinner shipAdd_shiptype_spinner;
	/**
	 * These three views are static, so each new instance's InitView overwrites them with its own
	 * views, and code that reads them gets the most recently created screen.
	 */
	public static CircleImageView shipAdd_shiplogo_iv;
	public static CircleImageView shipAdd_shipCertificate_iv;
	public static CircleImageView shipAdd_shipRegistryCertificate_iv;
	/**
	 * shipTypeIdList and shipTypeNameList are parallel lists built together in ShipType, so one
	 * spinner position indexes both.
	 */
	private List<ShipTypeEntity> shipTypeEntities;
	private String ShipTypeName;
	private List<String> shipTypeNameList;
	private ArrayAdapter<String> shipTypeAdapter;
	/**
	 * Stays 0 until the spinner reports a selection, and AddShip sends whatever value it holds at
	 * submit time.
	 */
	private int ShipTypeId ;
	private List<Integer> shipTypeIdList;

	private Intent dataIntent;
	private int GOTO_LOGIN_ACTIVITY = 1;
	private int GOTO_MEMBER_INFO_ACTIVITY = 2;
	private int RESULT_LOGOUT_OK = 99;
	private int LOAD_MEMBER_CENTER_INFO_COMPLITE = 21;
	private int GOTO_MODIFY_PWD_ACTIVITY = 30;
	private int GOTO_MYSHIP_ACTIVITY = 11;
	/**
	 * The nine image-flow request codes (1 to 9) are all different, which lets onActivityResult
	 * route a result by code alone; a new slot needs codes not already used here.
	 */
	private int GOTO_TAKEPHOTO = 1;
	private int GOTO_CERTAKEPHOTO = 5;
	private int GOTO_RECERTAKEPHOTO = 6;
	private int GOTO_PHOTOCHOSE = 2;
	private int GOTO_CERPHOTOCHOSE = 7;
	private int GOTO_RECERPHOTOCHOSE = 8;
	private int GOTO_CROP = 3;
	private int GOTO_RECERCROP = 4;
	private int GOTO_CERCROP = 9;

	/**
	 * Each string stays empty until its bitmap has been encoded, and AddShip treats empty as "not
	 * uploaded". A later pick for the same slot replaces the earlier value.
	 */
	private String picStr = "";
	private String picShipCer = "";
	private String picShipReCer = "";

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// Set before InitView and InitData because the listeners and network callbacks they
		// register show toasts through context.
		context = this;
		title = "添加船舶";
		setContentView(R.layout.activity_ship_add);
		// InitView must run first, because InitData attaches the submit listener to
		// btn_addship_submit, which is only found here.
		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		shipAdd_shiplogo_iv = (CircleImageView) findViewById(R.id.shipAdd_shiplogo_iv);
		shipAdd_shipCertificate_iv = (CircleImageView) findViewById(R.id.shipAdd_shipCertificate_iv);
		shipAdd_shipRegistryCertificate_iv = (CircleImageView) findViewById(R.id.shipAdd_shipRegistryCertificate_iv);
		shipAdd_name_edit = (EditText) findViewById(R.id.shipAdd_name_edit);
		shipAdd_shiptype_spinner = (Spinner) findViewById(R.id.shipAdd_shiptype_spinner);
		shipAdd_ShipMMSI_edit = (EditText) findViewById(R.id.shipAdd_ShipMMSI_edit);
		shipAdd_LoadTon_edit = (EditText) findViewById(R.id.shipAdd_LoadTon_edit);
		shipAdd_ShipLong_edit = (EditText) findViewById(R.id.shipAdd_ShipLong_edit);
		shipAdd_ShipWidth_edit = (EditText) findViewById(R.id.shipAdd_ShipWidth_edit);
		shipAdd_ShipDeep_edit = (EditText) findViewById(R.id.shipAdd_ShipDeep_edit);
		shipAdd_LoadDraft_edit = (EditText) findViewById(R.id.shipAdd_LoadDraft_edit);
		shipAdd_EmptyDraft_edit = (EditText) findViewById(R.id.shipAdd_EmptyDraft_edit);
		shipAdd_HatchNum_edit = (EditText) findViewById(R.id.shipAdd_HatchNum_edit);
		shipAdd_MakeDate_edit = (EditText) findViewById(R.id.shipAdd_MakeDate_edit);

		shipAdd_shiplogo_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAvatar();
			}
		});
		shipAdd_shipCertificate_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAvatarCer();
			}
		});
		shipAdd_shipRegistryCertificate_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAvatarReCer();
			}
		});
		
		btn_addship_submit = (Button)findViewById(R.id.btn_addship_submit);
	}

	/**
	 * Opens the camera/gallery choice for the ship image slot. Camera results use request code
	 * GOTO_TAKEPHOTO and the file avatar.png; gallery results use GOTO_PHOTOCHOSE.
	 */
	private void setAvatar() {
		dialog = new AlertDialogUtil(this);
		dialog.setTitle("选择照片");
		final ArrayList<AlertDialogEntity> list = new ArrayList<AlertDialogEntity>();

		list.add(new AlertDialogEntity("takePhoto", "拍照"));
		list.add(new AlertDialogEntity("photoChose", "从相册中选择"));

		DialogItemAdapter adapter = new DialogItemAdapter(this, list);
		dialog.setContent(adapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String key = list.get(position).getKey();
				// == compares the keys by reference, which matches here because getKey returns the
				// same string literals that were added to list two lines above; a key built at
				// runtime would match neither branch.
				if (key == "takePhoto") {
					// 调用系统相机
					Intent intentPhoto = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to a fixed file on external storage, and onActivityResult
					// rebuilds the same path to read it, so the two file names must stay in step.
					intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.png")));
					startActivityForResult(intentPhoto, GOTO_TAKEPHOTO);
				} else if (key == "photoChose") {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, GOTO_PHOTOCHOSE);
				}
				// The dialog closes after either choice, and also when the tapped row matches
				// neither key.
				dialog.cancel();
			}
		});
		dialog.setCancelClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as setAvatar for the inspection certificate slot, using avatarcer.png and request
	 * codes GOTO_CERTAKEPHOTO / GOTO_CERPHOTOCHOSE.
	 */
	private void setAvatarCer() {
		dialog = new AlertDialogUtil(this);
		dialog.setTitle("选择照片");
		final ArrayList<AlertDialogEntity> list = new ArrayList<AlertDialogEntity>();

		list.add(new AlertDialogEntity("takePhoto", "拍照"));
		list.add(new AlertDialogEntity("photoChose", "从相册中选择"));

		DialogItemAdapter adapter = new DialogItemAdapter(this, list);
		dialog.setContent(adapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String key = list.get(position).getKey();
				if (key == "takePhoto") {
					// 调用系统相机
					Intent intentPhoto = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatarcer.png")));
					startActivityForResult(intentPhoto, GOTO_CERTAKEPHOTO);
				} else if (key == "photoChose") {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, GOTO_CERPHOTOCHOSE);
				}
				dialog.cancel();
			}
		});
		dialog.setCancelClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	/**
	 * Same flow for the nationality certificate slot, using avatarrecer.png and
	 * GOTO_RECERTAKEPHOTO / GOTO_RECERPHOTOCHOSE.
	 */
	private void setAvatarReCer() {
		dialog = new AlertDialogUtil(this);
		dialog.setTitle("选择照片");
		final ArrayList<AlertDialogEntity> list = new ArrayList<AlertDialogEntity>();

		list.add(new AlertDialogEntity("takePhoto", "拍照"));
		list.add(new AlertDialogEntity("photoChose", "从相册中选择"));

		DialogItemAdapter adapter = new DialogItemAdapter(this, list);
		dialog.setContent(adapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String key = list.get(position).getKey();
				if (key == "takePhoto") {
					// 调用系统相机
					Intent intentPhoto = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatarrecer.png")));
					startActivityForResult(intentPhoto, GOTO_RECERTAKEPHOTO);
				} else if (key == "photoChose") {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, GOTO_RECERPHOTOCHOSE);
				}
				dialog.cancel();
			}
		});
		dialog.setCancelClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Each of the three slots runs two steps here: a camera or gallery result starts that slot's
	 * crop, and the crop result is shown and encoded. For example, a gallery pick for the
	 * certificate returns code 7, which calls startPhotoZoomCer, whose result returns code 9 and
	 * reaches setPicToViewCer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the camera, only resultCode is checked, since the image was written to the
		// EXTRA_OUTPUT file and the path is rebuilt here instead of read from data.
		if (requestCode == GOTO_TAKEPHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/avatar.png");
				startPhotoZoom(Uri.fromFile(temp));
			}
		} else if (requestCode == GOTO_PHOTOCHOSE) {
			// A gallery pick is checked only for non-null data; its getData() is the chosen
			// image's URI, which goes to the crop screen.
			if (data != null)
				startPhotoZoom(data.getData());
		} else if (requestCode == GOTO_CROP) {
			// dataIntent keeps the last crop result intent for all three slots alike; the picture
			// itself is taken from this intent's extras.
			if (data != null) {
				dataIntent = data;
				setPicToView(data);
			}
		} else if (requestCode == GOTO_CERTAKEPHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/avatarcer.png");
				startPhotoZoomCer(Uri.fromFile(temp));
			}
		} else if (requestCode == GOTO_CERPHOTOCHOSE) {
			if (data != null)
				startPhotoZoomCer(data.getData());
		} else if (requestCode == GOTO_CERCROP) {
			if (data != null) {
				dataIntent = data;
				setPicToViewCer(data);
			}
		} else if (requestCode == GOTO_RECERTAKEPHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/avatarrecer.png");
				startPhotoZoomReCer(Uri.fromFile(temp));
			}
		} else if (requestCode == GOTO_RECERPHOTOCHOSE) {
			if (data != null)
				startPhotoZoomReCer(data.getData());
		} else if (requestCode == GOTO_RECERCROP) {
			if (data != null) {
				dataIntent = data;
				setPicToViewReCer(data);
			}
		} 
	}

	/**
	 * Asks the system crop screen for a square 1:1 crop scaled to 150×150 and routes the result to
	 * GOTO_CROP. The other two crop methods differ only in the request code they use.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// With return-data true, the cropped bitmap comes back inside the result intent's extras
		// under "data", which setPicToView reads; no output file is involved.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, GOTO_CROP);
	}
	
	public void startPhotoZoomCer(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, GOTO_CERCROP);
	}
	
	public void startPhotoZoomReCer(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, GOTO_RECERCROP);
	}

	/**
	 * Shows the cropped bitmap on the ship image view and passes it on for encoding. Nothing
	 * happens if the result has no extras.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// If the extras have no "data" entry, photo is null. UploadPictureToServer then shows
			// the "image missing" toast and picStr keeps its previous value.
			Bitmap photo = extras.getParcelable("data");

			Drawable drawable = new BitmapDrawable(photo);
			shipAdd_shiplogo_iv.setImageDrawable(drawable);
			UploadPictureToServer(photo);
		}
	}
	
	/**
	 * Certificate counterpart of setPicToView, writing to shipAdd_shipCertificate_iv and
	 * picShipCer.
	 */
	private void setPicToViewCer(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			Drawable drawable = new BitmapDrawable(photo);
			shipAdd_shipCertificate_iv.setImageDrawable(drawable);
			UploadPictureToServerCer(photo);
		}
	}
	
	/**
	 * Nationality certificate counterpart, writing to shipAdd_shipRegistryCertificate_iv and
	 * picShipReCer.
	 */
	private void setPicToViewReCer(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			Drawable drawable = new BitmapDrawable(photo);
			shipAdd_shipRegistryCertificate_iv.setImageDrawable(drawable);
			UploadPictureToServerReCer(photo);
		}
	}

	/**
	 * Does no network work: it compresses the bitmap and stores the Base64 text in picStr, which
	 * AddShip sends later. The success toast only means the image was encoded.
	 */
	private void UploadPictureToServer(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, and Android ignores the quality argument for it, so the 60 has
				// no effect on the bytes.
				bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
				byte[] bytes = stream.toByteArray();
				picStr = new String(Base64Coder.encodeLines(bytes));
				// The background thread only posts the toast and the bitmap display back to the UI
				// thread. The view already shows the same bitmap from setPicToView, so this sets
				// it again.
				new Thread(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								T.show(context, "图片上传成功");
								shipAdd_shiplogo_iv.setImageBitmap(bitmap);
							}
						});
					}
				}).start();
			} catch (Exception e) {
				// Any exception during compression or encoding is shown as a toast. The slot's
				// string then keeps its earlier value, possibly still empty, which blocks submit.
				T.show(context, e.toString());
			}
		} else {
			T.show(context, "图片不存在");
		}
	}
	
	/**
	 * Same encoding for the certificate image, storing the result in picShipCer.
	 */
	private void UploadPictureToServerCer(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
				byte[] bytes = stream.toByteArray();
				picShipCer = new String(Base64Coder.encodeLines(bytes));
				new Thread(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								T.show(context, "图片上传成功");
								shipAdd_shipCertificate_iv.setImageBitmap(bitmap);
							}
						});
					}
				}).start();
			} catch (Exception e) {
				T.show(context, e.toString());
			}
		} else {
			T.show(context, "图片不存在");
		}
	}
	
	/**
	 * Same encoding for the nationality certificate image, storing the result in picShipReCer.
	 */
	private void UploadPictureToServerReCer(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
				byte[] bytes = stream.toByteArray();
				picShipReCer = new String(Base64Coder.encodeLines(bytes));
				new Thread(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								T.show(context, "图片上传成功");
								shipAdd_shipRegistryCertificate_iv.setImageBitmap(bitmap);
							}
						});
					}
				}).start();
			} catch (Exception e) {
				T.show(context, e.toString());
			}
		} else {
			T.show(context, "图片不存在");
		}
	}

	/**
	 * Starts the ship type request first and then enables submit, so a user can submit before the
	 * type list arrives, with ShipTypeId still 0.
	 */
	@Override
	protected void InitData() {
		super.InitData();
		ShipTypeList();
		
		btn_addship_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddShip();
			}
		});
	}

	/**
	 * Fetches all ship types through ShipTypeManager. On success the list goes to ShipType to fill
	 * the spinner; a server-side failure flag or an HTTP failure shows the response message
	 * instead.
	 */
	protected void ShipTypeList() {
		responseInfo = null;
		try {
			ShipTypeManager manager = new ShipTypeManager(this.context);
			manager.RequestType = ShipTypeManager.ShipTypeManagerRequestType.ShipTypeList;
			manager.getResponse(new ResponseHandle() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetAllShipTypeList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// response_Info.t is cast without a check and expected to be a List of
							// ShipTypeEntity for this request type.
							shipTypeEntities = (List<ShipTypeEntity>) response_Info.t;
							ShipType();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onFinish() {
					L.i(tag, "-------------------------GetAllShipTypeList onFinish");
					// Closes the inherited loading indicator when the request ends, whether it
					// succeeded or failed.
					loading.cancel();
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetAllShipTypeList onFailure");
					// 逻辑请求异常处理
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the spinner from shipTypeEntities and skips entries whose name is null, so the id
	 * list and name list stay the same length and in step. Example: entities (id "3", "Bulk"),
	 * (name null), (id "5", "Tanker") give names [Bulk, Tanker] and ids [3, 5]; choosing position
	 * 1 sets ShipTypeId to 5.
	 */
	protected void ShipType() {
		shipTypeIdList = new ArrayList<Integer>();
		shipTypeNameList = new ArrayList<String>();
		for (int i = 0; i < shipTypeEntities.size(); i++) {
			if (shipTypeEntities.get(i).getShipTypeName() != null) {
				shipTypeIdList.add(TypeUtil.parseInt(shipTypeEntities.get(i).getShipTypeId()));
				shipTypeNameList.add(String.valueOf(shipTypeEntities.get(i).getShipTypeName()));
			}
		}
		shipTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, shipTypeNameList);
		shipTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shipAdd_shiptype_spinner.setAdapter(shipTypeAdapter);
		shipAdd_shiptype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the spinner position, valid for both lists because they were filled in
				// the same loop.
				ShipTypeName = shipTypeAdapter.getItem(arg2);
				ShipTypeId = shipTypeIdList.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * Validation runs in a fixed order: the three images first, then each text field. It stops at
	 * the first empty value with a toast naming that field. Numbers are not checked here. The
	 * measurements are parsed as doubles and HatchNum as an int, while MakeDate is sent as text.
	 */
	protected void AddShip() {
		// The three images are read from the encoded string fields, not from the views, so a
		// picture counts only once its encoding has finished.
		String ShipLogo = picStr;
		String ShipCer = picShipCer;
		String ShipReCer = picShipReCer;
		String Name = shipAdd_name_edit.getText().toString().trim();
		String ShipMMSI = shipAdd_ShipMMSI_edit.getText().toString().trim();
		String LoadTon = shipAdd_LoadTon_edit.getText().toString().trim();
		String ShipLong = shipAdd_ShipLong_edit.getText().toString().trim();
		String ShipWidth = shipAdd_ShipWidth_edit.getText().toString().trim();
		String ShipDeep = shipAdd_ShipDeep_edit.getText().toString().trim();
		String LoadDraft = shipAdd_LoadDraft_edit.getText().toString().trim();
		String EmptyDraft = shipAdd_EmptyDraft_edit.getText().toString().trim();
		String HatchNum = shipAdd_HatchNum_edit.getText().toString().trim();
		String MakeDate = shipAdd_MakeDate_edit.getText().toString().trim();
		// equals("") is evaluated first, so an empty string returns here before the other two
		// tests are reached.
		if (ShipLogo.equals("") || ShipLogo.length() == 0 || ShipLogo ==null) {
			T.show(context, "请上传船舶图片");
			return;
		}
		
		if (ShipCer.equals("") || ShipCer.length() == 0 || ShipCer ==null) {
			T.show(context, "请上传船舶检验证书主要项目页");
			return;
		}
		
		if (ShipReCer.equals("") || ShipReCer.length() == 0 || ShipReCer ==null) {
			T.show(context, "请上传船舶国籍证书");
			return;
		}
		
		if (Name.equals("")) {
			T.show(context, "请输入船名");
			return;
		}
		if (ShipMMSI.equals("")) {
			T.show(context, "请输入船舶呼号");
			return;
		}
		if (LoadTon.equals("")) {
			T.show(context, "请输入载重吨数");
			return;
		}
		if (ShipLong.equals("")) {
			T.show(context, "请输入船长");
			return;
		}
		if (ShipWidth.equals("")) {
			T.show(context, "请输入船宽");
			return;
		}
		if (ShipDeep.equals("")) {
			T.show(context, "请输入型深");
			return;
		}
		if (LoadDraft.equals("")) {
			T.show(context, "请输入满载吃水");
			return;
		}
		if (EmptyDraft.equals("")) {
			T.show(context, "请输入空船船高");
			return;
		}
		if (HatchNum.equals("")) {
			T.show(context, "请输入舱口数量");
			return;
		}
		if (MakeDate.equals("")) {
			T.show(context, "请输入建造年份");
			return;
		}
		
		// Each value is copied onto the manager's public fields before getResponse, which sends
		// them as one AddShip request.
		ShipManager manager =new ShipManager(this.context);
		manager.ShipLogo =ShipLogo;
		manager.Name =Name;
		// ShipTypeId comes from the last spinner selection, not from a field read here, and is
		// never checked for emptiness.
		manager.ShipTypeId =TypeUtil.parseInt(ShipTypeId);
		manager.ShipMMSI =ShipMMSI;
		manager.LoadTon =TypeUtil.parseDouble(LoadTon);
		manager.ShipLong =TypeUtil.parseDouble(ShipLong);
		manager.ShipWidth =TypeUtil.parseDouble(ShipWidth);
		manager.ShipDeep =TypeUtil.parseDouble(ShipDeep);
		manager.LoadDraft =TypeUtil.parseDouble(LoadDraft);
		manager.EmptyDraft =TypeUtil.parseDouble(EmptyDraft);
		manager.HatchNum =TypeUtil.parseInt(HatchNum);
		manager.ShipCertificate =ShipCer;
		manager.ShipRegistryCertificate =ShipReCer;
		manager.MakeDate =MakeDate;
		manager.RequestType =ShipManager.ShipManagerRequestType.AddShip;
		manager.getResponse(new ResponseHandle() {
			
			@Override
			public void onStart() {
				// The loading indicator shows only for this request; onFinish closes it after
				// either outcome.
				loading.show();
			}
			
			@Override
			public void onSuccess(ResponseInfo response_Info) {
				L.i(tag, "-------------------------ShipAdd onSuccess");
				if (response_Info != null) {
					if (response_Info.success) {
						T.show(context, "添加成功");
						// On success MyShipActivity is opened and this screen closed right away,
						// so the form is not kept for another entry.
						startActivityForResult(new Intent(context, MyShipActivity.class), GOTO_MYSHIP_ACTIVITY);
						goFinish();
					} else {
						T.show(context, response_Info.message);
					}
				}
			}
			
			@Override
			public void onFailure(ResponseInfo response_Info) {
				// A transport-level failure shows the message from the failure response; the form
				// stays filled so the user can try again.
				T.show(context, response_Info.message);
			}
			
			@Override
			public void onFinish() {
				loading.cancel();
			}
		});
	}

	/**
	 * 关闭当前Activity
	 */
	public void goFinish() {

		finish();
	}
}
