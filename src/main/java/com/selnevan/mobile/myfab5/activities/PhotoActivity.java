/*
 * Shows photos in a swipeable pager and lets the user add the current photo's business to a bucket
 * list, delete photos, or return one photo as a pick result. Photos come from saved state, from
 * intent extras, or from a single request by id, and bucket lists are fetched in the background.
 * Every request goes through UserApi as an Rx chain that delivers its result on the main thread to
 * onNext, which passes it to onContentEvent to be handled by its numeric id. Deletions are
 * counted, and finish sets the result that reports them to the caller.
 */
package com.selnevan.mobile.myfab5.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotoResponse;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.dialogs.BucketListDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * It is passed as the subscriber of every request and as the connection when binding UserApi, so
 * its onNext, onError and service callbacks receive those.
 */
public class PhotoActivity extends BaseActivity implements OnPageChangeListener, BucketListEditListener {
	
	public static final String TAG = PhotoActivity.class.getSimpleName();
	
	/**
	 * Photos shown in the pager, in page order; currentIndex indexes into this list.
	 */
	private ArrayList<Photo> photos = new ArrayList<>();
	/**
	 * currentIndex follows the selected page through onPageSelected. previousIndex keeps the
	 * position of the most recent deletion and is returned to the caller in finish.
	 */
	private int previousIndex = 0, currentIndex = 0;
	private boolean isReadOnly = false, loadedByPhotoId = false;
	/**
	 * Number of successful deletions on this screen; finish picks its result by whether this is 0,
	 * 1 or more.
	 */
	private int deletedCount = 0;
	/**
	 * Last photo removed by a delete; it is returned to the caller when exactly one was deleted.
	 */
	private Photo deletedPhoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		System.gc();
		this.loadingBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		
		// Binds UserApi so onServiceConnected can store its service; the requests below call
		// static UserApi methods and do not wait for the binding.
		this.bindService(new Intent(this, UserApi.class), this, Context.BIND_AUTO_CREATE);
		// Read from the intent on every creation, including after a restore, and used again at the
		// end to choose the loading state.
		boolean loadedByPhotoID = this.getIntent().getBooleanExtra("GENERIC_FLAG_2", false);
		
		// On restore, the lists and indexes come from the bundle and no request is made, so bucket
		// lists are not fetched again.
		if (this.hasSavedState) {
			this.isReadOnly = savedInstanceState.getBoolean("GENERIC_FLAG_4");
			this.loadedByPhotoId = savedInstanceState.getBoolean("GENERIC_FLAG_2");
			this.currentIndex = savedInstanceState.getInt("CURRENT_PHOTO");
			this.deletedCount = savedInstanceState.getInt("GENERIC_FLAG");
			this.previousIndex = savedInstanceState.getInt("GENERIC_FLAG_3");
			this.photos = savedInstanceState.getParcelableArrayList("PHOTO_LIST");
			this.bucketLists = savedInstanceState.getParcelableArrayList("LOCAL_BUCKET_LIST"); 
		} else {
			// Bucket lists are fetched on every fresh start; the photos come either from extras or
			// from a request by id.
			this.loadPhotos();
			
			if (!loadedByPhotoID) {
				this.isReadOnly = this.getIntent().getBooleanExtra("GENERIC_FLAG_4", false);
				this.currentIndex = this.getIntent().getIntExtra("CURRENT_PHOTO", 0);
				this.photos = this.getIntent().getParcelableArrayListExtra("PHOTO_LIST");
				this.bucketLists = this.getIntent().getParcelableArrayListExtra("LOCAL_BUCKET_LIST");
			} else {
				// On this path photos stays the empty list from the field, so the pager starts
				// with no pages until case 1 adds the loaded photo.
				this.loadPhotoById(this.getIntent().getStringExtra("PHOTO"));
			}
		}
		
		// Runs after photos and currentIndex are set, because the adapter is created from the
		// list's size at that moment.
		this.createIntentFilter();
		// Only a by-id request clears the loading state; a restored screen already has its photo.
		this.setLoadingState(loadedByPhotoID && !this.hasSavedState);
	}
	
	/**
	 * Requests the user's local bucket lists; the emitted event is dispatched in onContentEvent by
	 * its id.
	 */
	private void loadPhotos() {
		// Each request replaces the stored subscription and times out after 12 seconds. Results
		// and errors are delivered on the main thread through onNext and onError.
		this.subscription = UserApi.getLocalBucketLists()
									.flatMap(new PhotoBucketListResponseFunc(this))
									.subscribeOn(Schedulers.io())
									.timeout(12L, TimeUnit.SECONDS)
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(this);
	}
	
	/**
	 * Same chain as loadPhotos but for one photo. It stores its subscription in the same field, so
	 * in onCreate it replaces the one that loadPhotos stored.
	 */
	private void loadPhotoById(String photoId) {
		this.subscription = UserApi.getPhoto(photoId)
										.flatMap(new PhotoResponseFunc(this))
										.subscribeOn(Schedulers.io())
										.timeout(12L, TimeUnit.SECONDS)
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(this);
	}
	
	/**
	 * Sets up a transparent, untitled toolbar and installs a new adapter on the pager at
	 * currentIndex. It is called again after a deletion to rebuild the pages from the shortened
	 * list.
	 */
	public void createIntentFilter() {
		this.toolbar = (Toolbar) this.findViewById(R.id.action_bar);
		this.toolbar.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.transparent));
		this.toolbar.setTitle("");
		this.setSupportActionBar(this.toolbar);
		
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(this.getSupportFragmentManager(), this.photos.size());
		ViewPager pager = (ViewPager) this.findViewById(R.id.pager);
		
		adapter.setPhotos(this.isReadOnly, this.photos);
		pager.addOnPageChangeListener(this);
		pager.setAdapter(adapter);
		// Selects the starting page on the fresh adapter; after that, onPageSelected keeps
		// currentIndex in step when the user swipes.
		pager.setCurrentItem(this.currentIndex);
	}
	
	/**
	 * Saves the fields that the restore branch of onCreate reads, under the same keys, so a
	 * recreated screen keeps its photos, position and deletion count.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("GENERIC_FLAG_4", this.isReadOnly);
		outState.putBoolean("GENERIC_FLAG_2", this.loadedByPhotoId);
		outState.putInt("CURRENT_PHOTO", this.currentIndex);
		outState.putInt("GENERIC_FLAG", this.deletedCount);
		outState.putInt("GENERIC_FLAG_3", this.previousIndex);
		outState.putParcelableArrayList("PHOTO_LIST", this.photos);
		outState.putParcelableArrayList("LOCAL_BUCKET_LIST", this.bucketLists);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
	}
	
	@Override
	public void onContentEvent(Identifiable event) {
		ViewPager pager = (ViewPager) this.findViewById(R.id.pager);
		
		switch (event.getID()) {
			// Photo loaded by id
			case 1:
				PhotoResponse photoResponse = (PhotoResponse) event;
				if (photoResponse.getPhoto() != null) {
					this.photos.add(photoResponse.getPhoto());
					pager.getAdapter().notifyDataSetChanged();
				}
				this.invalidateOptionsMenu();
				this.setLoadingState(false);
				break;
				
			// User bucket lists loaded
			case 2:
				LocalBucketListResponse userBucketListResponse = (LocalBucketListResponse) event;
				if (userBucketListResponse.getLocalBucketLists() != null) {
					this.bucketLists = userBucketListResponse.getLocalBucketLists();
				}
				this.invalidateOptionsMenu();
				break;
				
			// Business added to a bucket list
			case 3:
				BucketListItemResponse resp = (BucketListItemResponse) event;
				BucketListDialog bucketListDialog = (BucketListDialog) this.getSupportFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS");
				
				if (bucketListDialog != null) {
					bucketListDialog.dismiss();
				}
				
				// Builds the message from string resources around the business name, as added,
				// name, to and bucket list, each followed by a single space except the last.
				StringBuilder builder = new StringBuilder();
				builder.append(this.getString(R.string.added)).append(" ");
				builder.append(resp.getBucketListItem().getBusiness().getName()).append(" ");
				builder.append(this.getString(R.string.to)).append(" ");
				builder.append(this.getString(R.string.bucket_list));
				
				// Only the id is set, and this id-only list is what the snackbar's go-to action
				// receives.
				String bucketId = resp.getParentBucketListID();
				BucketList bucketList = new BucketList();
				bucketList.setId(bucketId);
				
				Snackbar.make(this.toolbar, builder, Snackbar.LENGTH_LONG)
						.setAction(R.string.go_to, new BucketListClickListener(this, bucketList))
						.show();
				break;
				
			// Request failed
			case 5:
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
				break;
				
			// Photo deleted
			case 4:
				if (pager != null) {
					pager.getAdapter().notifyDataSetChanged();
					Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
					// Counted before the single-photo check, so finishing the screen here still
					// reports this deletion.
					this.deletedCount++;
					this.previousIndex = this.currentIndex;
					// Taken before removal; finish hands it back together with previousIndex when
					// exactly one photo was deleted.
					this.deletedPhoto = this.photos.get(this.currentIndex);
					
					// Deleting the only remaining photo closes the screen, and finish reports the
					// deletion.
					if (this.photos.size() == 1) {
						this.finish();
					} else {
						// The deleted photo goes first; the pager is then set up anew on the list, at
						// the same place: the next photo, or the previous one when the last was deleted.
						this.photos.remove(this.currentIndex);
						// The new pager reports no page when it clamps, so the last photo's index
						// is clamped here as well.
						this.currentIndex = Math.min(this.currentIndex, this.photos.size() - 1);
						// Example: with 3 photos and index 2 deleted, 2 remain and currentIndex
						// becomes 1, so the rebuilt pager opens on the photo that was before the
						// deleted one.
						this.createIntentFilter();
					}
				}
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}
	
	
	/**
	 * Appends the newly saved list, so bucket list dialogs opened later from the add action
	 * include it.
	 */
	@Override
	public void onBucketListSaved(BucketList bucketList) {
		// Update the user bucket list controller
		LocalBucketList localBucketList = new LocalBucketList(bucketList);
		this.bucketLists.add(localBucketList);
	}

	@Override
	public void onBusinessAdded(String bucketListId, String businessId, String photoId, String comment) {
		// Sends the business and photo to the chosen bucket list; the response is handled in
		// onContentEvent.
		this.subscription = UserApi.editBucketListItem(bucketListId, businessId, photoId, comment)
										.flatMap(new PhotoBucketItemFunc(this, bucketListId, businessId))
										.subscribeOn(Schedulers.io())
										.timeout(12L, TimeUnit.SECONDS)
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(this);
	}
	
	@Override
	public void setLoadingState(boolean flag) {
		// Loading shows the progress bar and hides the toolbar, and otherwise the reverse. The
		// toolbar must already be set, which createIntentFilter does before onCreate calls this.
		this.loadingBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		this.toolbar.setVisibility(flag ? View.GONE : View.VISIBLE);
	}
	
	public void deletePhoto(String photoId) {
		// Shows a cancelable, indeterminate progress dialog before the request. The dialog is
		// handed to the flatMap function and given a dismiss listener.
		ProgressDialog progressDialog = ProgressDialog.show(this, "", this.getString(R.string.deleting_photo), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new PhotoDismissListener(this));
		
		this.subscription = UserApi.deletePhoto(photoId)
										.flatMap(new PhotoUploadFunc(this, progressDialog))
										.subscribeOn(Schedulers.io())
										.timeout(12L, TimeUnit.SECONDS)
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(this);
	}
	
	/**
	 * Returns the photo on the current page with result code 53 and calls super.finish directly,
	 * so the deletion result from this class's finish does not replace it.
	 */
	private void returnSelectedPhoto() {
		Intent intent = new Intent();
		intent.putExtra("PHOTO", this.photos.get(this.currentIndex));
		this.setResult(53, intent);
		super.finish();
	}
	
	/**
	 * Sets result code 112 only when photos were deleted. With exactly one deletion outside
	 * read-only mode, it returns the deleted position and the deleted photo. With more
	 * than one, a placeholder photo stands in, so the caller gets a photo extra in both cases.
	 * With no deletion, or one deletion in read-only mode, no result is set here.
	 */
	@Override
	public void finish() {
		if ((this.deletedCount == 1) && !this.isReadOnly) {
			Intent intent = new Intent();
			intent.putExtra("CURRENT_PHOTO", this.previousIndex);
			intent.putExtra("PHOTO", this.deletedPhoto);
			intent.putExtra("GENERIC_FLAG", this.deletedCount);
			this.setResult(112, intent);
		} else if (this.deletedCount > 1) {
			// Mockup photo to always return
			Photo dummyPhoto = new Photo();
			dummyPhoto.setId("Impossible_equals_id");
			
			Intent intent = new Intent();
			intent.putExtra("CURRENT_PHOTO", this.previousIndex);
			intent.putExtra("PHOTO", dummyPhoto);
			intent.putExtra("GENERIC_FLAG", this.deletedCount);
			this.setResult(112, intent);
		}
		
		System.gc();
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through finish so that deletions are reported the same way as on other exits.
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The intent's boolean GENERIC_FLAG picks the pick menu over the regular one;
		// onPrepareOptionsMenu looks up the add item only for the regular menu.
		if (this.getIntent().getBooleanExtra("GENERIC_FLAG", false)) {
			this.getMenuInflater().inflate(R.menu.menu_activity_photo_pick, menu);
		} else {
			this.getMenuInflater().inflate(R.menu.menu_activity_photo_regular, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!this.getIntent().getBooleanExtra("GENERIC_FLAG", false)) {
			// The add action needs a current photo, so it is hidden while the list is empty, for
			// example before a by-id load returns; invalidateOptionsMenu in cases 1 and 2 runs
			// this again.
			menu.findItem(R.id.add).setVisible(this.photos.size() > 0);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        case R.id.done:
	        	this.returnSelectedPhoto();
	        	return true;
	            
	        case R.id.add:
	        	// Uses the photo on the visible page and the bucket lists loaded so far.
	        	Photo photo = this.photos.get(this.currentIndex);
	        	BucketListDialog dialog = BucketListDialog.newInstance(0, photo.getBusiness(), photo, this.bucketLists);
	        	// The tag lets case 3 find and dismiss this dialog once the business has been
	        	// added.
	        	dialog.show(this.getSupportFragmentManager(), "MODIFY_BUCKET_LISTS");
	        	return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Keeps the index used by delete, add and done in step with the visible page.
		this.currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onError(Throwable e) {
		// A failed or timed-out request ends its loading and shows the network error.
		this.setLoadingState(false);
		this.showNetworkError();
	}

	@Override
	public void onCompleted() {}

	@Override
	public void onNext(Object event) {
		// Every emitted item is cast to Identifiable, so the chain of each request must emit such
		// events.
		this.onContentEvent((Identifiable) event);
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder) {
		// Keeps the service instance from the UserApi binder.
		this.service = ((UserApiBinder) binder).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {}
	
}
