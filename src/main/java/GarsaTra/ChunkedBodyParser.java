package GarsaTra;

/**
 * Parses an element whose content is either primitive or made of nested parts.
 * The content is passed to a sink when one is set, otherwise it is collected
 * in the content buffer.
 */
class ChunkedBodyParser extends ValueElement {
	ByteSink sink = null;
	int written = 0;

	public ChunkedBodyParser() {
		this.tag = 0x04;
	}

	public ChunkedBodyParser(ByteSink sink) {
		this.tag = 0x04;
		this.sink = sink;
		this.written = 0;
	}

	@Override
	public void writeTo(Encoder output) throws CodedException {
		// empty content is written as an empty constructed element
		if (this.content.length == 0) {
			Encoder data = new Encoder();
			data.setIndefinite(false);
			// The 0x20 bit marks the tag as constructed, so empty content is written as a
			// constructed element with no nested parts.
			data.writeTag(this.tag | 0x20);
			output.write(data.toByteArray());
		} else {
			super.writeTo(output);
		}
	}

	@Override
	protected int parseChunks(byte[] data, int offset) {
		if (this.indefinite) {
			// indefinite length: read nested parts until the end is reached
			while (!this.complete) {
				this.headerParsed = false;
				int partStart = parseHeader(data, offset);
				// parseHeader reads each nested part's header and can change the indefinite flag.
				// It is restored so the outer loop stays in indefinite mode.
				this.indefinite = true;
				if (this.complete) {
					break;
				}
				if (!this.headerParsed) {
					this.headerParsed = true;
					return offset;
				}
				if (this.complete) {
					break;
				}
				// With no tag, or a part reaching the end of the buffer, return this part's start
				// so the next call parses it again.
				if (this.parsedTag <= 0 || partStart + this.length >= data.length) {
					return offset;
				}
				if (this.sink != null) {
					this.sink.write(data, partStart, this.length);
				} else {
					// Without a sink, each part is appended, so content grows by each part's
					// length.
					byte[] previous = ByteArrays.copy(this.content);
					this.content = new byte[previous.length + this.length];
					System.arraycopy(previous, 0, this.content, 0, previous.length);
					System.arraycopy(data, partStart, this.content, previous.length, this.length);
				}
				offset = partStart + this.length;
			}
		} else if (this.headerParsed && offset + this.length <= data.length) {
			if ((this.parsedTag & 0x20) == 32) {
				// constructed with definite length: join the nested parts
				int end = offset + this.length;
				int partStart;
				for (; !this.complete && offset < end; offset = partStart + this.length) {
					this.headerParsed = false;
					partStart = parseHeader(data, offset);
					if (this.complete || partStart > end) {
						break;
					}
					if (!this.headerParsed) {
						this.headerParsed = true;
						break;
					}
					if (this.parsedTag <= 0 || partStart + this.length > data.length) {
						break;
					}
					if (this.sink != null) {
						this.sink.write(data, partStart, this.length);
					} else {
						byte[] previous = ByteArrays.copy(this.content);
						this.content = new byte[previous.length + this.length];
						System.arraycopy(previous, 0, this.content, 0, previous.length);
						System.arraycopy(data, partStart, this.content, previous.length, this.length);
					}
				}
				// A definite-length constructed element always ends at its declared end, even when
				// a nested part stopped the loop early.
				this.complete = true;
				return end;
			}
			if (this.sink != null) {
				this.sink.write(data, offset, this.length);
			} else {
				this.content = ByteArrays.copyOfRange(data, offset, this.length);
			}
			offset += this.length;
		} else {
			// content not fully available yet: stream what is there to the sink
			if (!this.headerParsed || this.sink == null) {
				// Without a sink, partial content cannot be kept, so wait until the whole content
				// is in the buffer.
				return offset;
			}
			// Example: length 100, 40 already written and 25 bytes left in data: writes 25,
			// written becomes 65, and parsing waits for more.
			int available = Math.min(this.length - this.written, data.length - offset);
			this.sink.write(data, offset, available);
			offset += available;
			this.written += available;
			if (this.written < this.length) {
				return offset;
			}
		}
		return endParse(data, offset);
	}
}
