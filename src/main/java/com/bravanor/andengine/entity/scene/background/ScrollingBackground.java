/*
 * Background that tiles one texture region as a two-by-two grid of sprites inside a container
 * entity, then moves the container so the grid appears to scroll without end. The tile size and
 * the automatic speeds are multiplied by the scale once, at construction. scroll shifts the
 * container by a delta and folds each axis back into the range from minus one tile up to zero.
 * onDraw calls scroll with the automatic speeds on every draw, but only when either speed is
 * non-zero.
 */
package com.bravanor.andengine.entity.scene.background;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScrollingBackground extends EntityBackground {
	ITextureRegion txtRegion;
	/**
	 * Automatic offset added on each draw call, already multiplied by the scale, in pixels per
	 * call.
	 */
	float autoX=0;
	float autoY=0;
	/**
	 * Tile size after scaling, truncated to int; scroll also uses it as the wrap period.
	 */
	int width;
	int height;
	
	public ScrollingBackground(final ITextureRegion txtRegion, int width, int height)
	{
		this(txtRegion, width, height, 0, 0);
	}
	public ScrollingBackground(final ITextureRegion txtRegion, int width, int height, float autoX, float autoY)
	{
		// Default scale is LAF.m()/1.25; for example, 2.0 gives 1.6.
		this(txtRegion, width, height, autoX, autoY,LAF.m()/1.25f);
	}
	
	public ScrollingBackground(final ITextureRegion txtRegion, int width, int height, float autoX, float autoY, float customScale)
	{
		super(new Entity());
		this.txtRegion=txtRegion;
		
		// For example, width 100 at scale 1.6 gives a tile width of 160. The right and bottom
		// sprites are placed at these scaled offsets so the four tiles meet edge to edge.
		this.width=(int) (width*customScale);
		this.height=(int) (height*customScale);
		this.autoX=autoX*customScale;
		this.autoY=autoY*customScale;
		
		/*
		 * |0|0|
		 * |0|0| 
		 * 
		 */
		VertexBufferObjectManager vboManager = GameManager.getInst().getVertexBufferObjectManager();
		
		Sprite topLeftSprite = new Sprite(0, 0, txtRegion, vboManager);
		// Scaling about the top-left keeps each sprite's position at its visible corner, which the
		// offsets depend on.
		topLeftSprite.setScaleCenter(0, 0);
		topLeftSprite.setScale(customScale);
	    Sprite topRightSprite = new Sprite(this.width, 0, txtRegion, vboManager);
		topRightSprite.setScaleCenter(0, 0);
		topRightSprite.setScale(customScale);
	    Sprite bottomLeftSprite = new Sprite(0,this.height, txtRegion, vboManager);
		bottomLeftSprite.setScaleCenter(0, 0);
		bottomLeftSprite.setScale(customScale);
	    Sprite bottomRightSprite = new Sprite(this.width,this.height, txtRegion, vboManager);
		bottomRightSprite.setScaleCenter(0, 0);
		bottomRightSprite.setScale(customScale);
	    
	    mEntity.attachChild(topLeftSprite);
	    mEntity.attachChild(topRightSprite);
	    mEntity.attachChild(bottomLeftSprite);
	    mEntity.attachChild(bottomRightSprite);
		
		mEntity.setPosition(0, 0);
	}
	

	
	 /**
	  * Each axis moves by at most one tile per call. Example with width 160: x at -10 and xDif 20
	  * gives 10, which is above zero, so x becomes -150. Values of exactly 0 or exactly -width are
	  * left as they are.
	  */
	 public void scroll(float xDif, float yDif) {
		 
		 mEntity.setPosition(mEntity.getX()+xDif, mEntity.getY()+yDif);
		 
		 if(mEntity.getX()>0)
			 mEntity.setPosition(mEntity.getX()-width, mEntity.getY());
		 if(mEntity.getX()<-width)
			 mEntity.setPosition(mEntity.getX()+width, mEntity.getY());
		 
		 if(mEntity.getY()>0)
			 mEntity.setPosition(mEntity.getX(), mEntity.getY()-height);
		 if(mEntity.getY()<-height)
			 mEntity.setPosition(mEntity.getX(), mEntity.getY()+height);
		 
	     
	}
	
	 /**
	  * The automatic speed is applied once per draw call and does not use elapsed time.
	  */
	 @Override
	    public void onDraw(final GLState pGLState, final Camera pCamera) {
	       if(autoX!=0||autoY!=0)
	    	   scroll(autoX, autoY);
	       super.onDraw(pGLState, pCamera);
	   }

	 
}
