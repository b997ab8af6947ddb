package sun.geoffery.securitymagazineuser.ui.flashview.listener;

/**
 * Told which banner of a FlashView was tapped.
 */
public interface FlashViewListener {
	void onClick(int position);
}
