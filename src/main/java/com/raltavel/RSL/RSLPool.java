/*
 * Object pool that keeps its active objects packed in slots 0 to firstInactiveChunk-1 and spare
 * objects after them. Activating hands out the next spare object without resetting it. update()
 * and freeObject() compact the array while keeping the active objects in order, which moves
 * deactivated objects just past the active range.
 */
package com.raltavel.RSL;

public class RSLPool<E extends RSLPoolObject>
{
	private int firstInactiveChunk = 0;
	private RSLPoolObject[] poolObjects;
	private int growBy = 5;
	private RSLPoolObject poolObjectClass;

	public RSLPool(RSLPoolObject poolClass, int poolMemSize)
	{
		this(poolClass, poolMemSize, 5);
	}

	public RSLPool(RSLPoolObject poolClass, int poolMemSize, int growBy)
	{
		try
		{
			poolObjectClass = poolClass;

			poolObjects = new RSLPoolObject[poolMemSize];
			this.growBy = growBy;

			for (int i = 0; i < poolMemSize; i++)
				poolObjects[i] = poolClass.alloc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This pool has no allocator, so activateOrGrow returns null once every object is active.
	 */
	public RSLPool(E[] poolObjects)
	{
		this.poolObjects = poolObjects;
	}

	private void swap(int i1, int i2)
	{
		RSLPoolObject temp = poolObjects[i1];
		poolObjects[i1] = poolObjects[i2];
		poolObjects[i2] = temp;
	}

	public E activateNextObject()
	{
		return firstInactiveChunk == poolObjects.length ? null : (E)poolObjects[firstInactiveChunk++];
	}

	@SuppressWarnings("unchecked")
	public E activateOrGrow()
	{
		try
		{
			// Grows by growBy freshly allocated objects when every slot is active. If allocation
			// throws, the method returns null.
			if (firstInactiveChunk == poolObjects.length)
			{
				RSLPoolObject[] newPoolObjects = new RSLPoolObject[poolObjects.length + growBy];
				System.arraycopy(poolObjects, 0, newPoolObjects, 0, poolObjects.length);

				for (int i = poolObjects.length; i < newPoolObjects.length; i++)
					newPoolObjects[i] = poolObjectClass.alloc();

				poolObjects = newPoolObjects;
			}
		}
		catch (Exception e)
		{
			RSLDebug.printStackTrace(e);
			return null;
		}

		return (E)poolObjects[firstInactiveChunk++];
	}

	public void clear()
	{
		reset();
	}

	public void freeObject(RSLPoolObject poolObject)
	{
		// Example: active A,B,C,D, freeing B. Skip B; C is swapped down to index 1 and D to index
		// 2. The result is A,C,D,B with three active objects. An object outside the active range
		// changes nothing.
		int skipped = 0;

		for (int i = 0; i < firstInactiveChunk; i++)
		{
			if (poolObjects[i] == poolObject)
				skipped++;
			else
			{
				if (skipped > 0)
					swap(i, i - skipped);
			}
		}

		firstInactiveChunk -= skipped;
	}

	public E get(int index)
	{
		return index >= firstInactiveChunk ? null : (E)poolObjects[index];
	}

	public int getNumActive()
	{
		return firstInactiveChunk;
	}

	public int getPoolMemSize()
	{
		return poolObjects.length;
	}

	public boolean isEmpty()
	{
		return firstInactiveChunk == 0;
	}

	public void reset()
	{
		firstInactiveChunk = 0;
	}

	public void setGrowBy(int newGrowBy)
	{
		this.growBy = newGrowBy;
	}

	public int size()
	{
		return firstInactiveChunk;
	}

	//Returns the number of objects deactivated
	public int update()
	{
		int skipped = 0;

		// Same order-keeping compaction as freeObject, driven by each object's update() result.
		for (int i = 0; i < firstInactiveChunk; i++)
		{
			if (!(poolObjects[i].update()))  //This object wants to be deactivated
				skipped++;                   //Count it so the following active objects get shifted down
			else
			{
				if (skipped > 0)
					swap(i, i - skipped);
			}
		}

		firstInactiveChunk -= skipped;

		return skipped;
	}
}
