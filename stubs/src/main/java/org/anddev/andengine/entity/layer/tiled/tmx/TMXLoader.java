// Stand-in for the AndEngine GLES1 API, which no registry serves: reads a Tiled map asset (map,
// tilesets, layers, object groups, objects and their properties). A tileset's image is an asset
// under TextureRegionFactory's base path. Only CSV layer data is read.
package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TMXLoader {
	private static final int TILESET_TEXTURE_SIZE = 2048;

	private final Context mContext;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mContext = pContext;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		final TMXTiledMap map = new TMXTiledMap();
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				private int mMapTileWidth, mMapTileHeight, mTileWidth, mTileHeight, mFirstGID;
				private TMXObjectGroup mObjectGroup;
				private TMXObject mObject;

				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQName, final Attributes pAttributes) throws SAXException {
					switch (pQName) {
					case "map":
						this.mMapTileWidth = getInt(pAttributes, "tilewidth");
						this.mMapTileHeight = getInt(pAttributes, "tileheight");
						break;
					case "tileset":
						this.mTileWidth = getInt(pAttributes, "tilewidth");
						this.mTileHeight = getInt(pAttributes, "tileheight");
						this.mFirstGID = getInt(pAttributes, "firstgid");
						break;
					case "image":
						final Texture texture = new Texture(TILESET_TEXTURE_SIZE, TILESET_TEXTURE_SIZE, TMXLoader.this.mTextureOptions);
						final int imageWidth = TextureRegionFactory.createFromAsset(texture, TMXLoader.this.mContext, pAttributes.getValue("source"), 0, 0).getWidth();
						TMXLoader.this.mTextureManager.loadTexture(texture);
						map.addTileSet(this.mFirstGID, this.mTileWidth, this.mTileHeight, texture, imageWidth);
						break;
					case "layer":
						map.getTMXLayers().add(new TMXLayer(getInt(pAttributes, "width") * this.mMapTileWidth, getInt(pAttributes, "height") * this.mMapTileHeight));
						break;
					// Only the encoding is checked here; the tile IDs are never read, so layers
					// hold no tiles. AndEngine builds each layer's tiles from this data.
					case "data":
						if (!"csv".equals(pAttributes.getValue("encoding"))) {
							throw new SAXException("Only CSV layer data is read");
						}
						break;
					case "objectgroup":
						this.mObjectGroup = new TMXObjectGroup();
						map.getTMXObjectGroups().add(this.mObjectGroup);
						break;
					case "object":
						this.mObject = new TMXObject(getInt(pAttributes, "x"), getInt(pAttributes, "y"), getInt(pAttributes, "width"), getInt(pAttributes, "height"), getInt(pAttributes, "gid"));
						this.mObjectGroup.getTMXObjects().add(this.mObject);
						break;
					case "property":
						// A property of the map, a layer or a tile is dropped here, because only
						// objects and object groups keep properties. AndEngine keeps map, layer
						// and tile properties as well.
						final String name = pAttributes.getValue("name"), value = pAttributes.getValue("value");
						if (this.mObject != null) {
							this.mObject.getTMXObjectProperties().add(new TMXObjectProperty(name, value));
						} else if (this.mObjectGroup != null) {
							this.mObjectGroup.getTMXObjectGroupProperties().add(new TMXObjectGroupProperty(name, value));
						}
						break;
					default:
					}
				}

				@Override
				public void endElement(final String pUri, final String pLocalName, final String pQName) {
					if ("object".equals(pQName)) {
						this.mObject = null;
					} else if ("objectgroup".equals(pQName)) {
						this.mObjectGroup = null;
					}
				}
			});
		} catch (final Exception e) {
			throw new TMXLoadException("Failed loading map asset " + pAssetPath, e);
		}
		return map;
	}

	private static int getInt(final Attributes pAttributes, final String pName) {
		final String value = pAttributes.getValue(pName);
		return value == null ? 0 : Math.round(Float.parseFloat(value));
	}
}
